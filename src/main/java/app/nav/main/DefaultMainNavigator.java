package app.nav.main;

/**
 * 默认主界面导航器。
 */
public class DefaultMainNavigator extends MainNavigator {
}
