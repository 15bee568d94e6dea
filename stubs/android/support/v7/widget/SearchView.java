package android.support.v7.widget;

/**
 * Stand-in for the support library's SearchView; the app only declares a field of this type.
 */
public class SearchView {
}
