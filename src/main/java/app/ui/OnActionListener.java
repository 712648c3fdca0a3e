package app.ui;

/**
 * Receives a named action from a dialog ("sounds", "language", "SHOW_HELP", ...).
 */
public interface OnActionListener {
    void onAction(String action);
}
