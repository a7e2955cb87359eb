package unnamed;

/** Which AlertDialog the shake-to-report dialog uses. */
public enum DialogType {
    APP_COMPAT,
    NATIVE
}
