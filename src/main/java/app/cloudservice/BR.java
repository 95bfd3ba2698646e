package app.cloudservice;

/**
 * The binding variable ids of the cloud service layouts, where the data-binding compiler would
 * generate them (0 stands for all variables).
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
    public static final int dataModel = 2;
}
