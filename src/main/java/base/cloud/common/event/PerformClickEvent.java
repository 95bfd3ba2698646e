package base.cloud.common.event;

/** Asks the router's tab group to open its application tab (as a click on it). */
public class PerformClickEvent {
}
