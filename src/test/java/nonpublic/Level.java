package nonpublic;

/** Package-private, so its values() can't be called from the plugin. */
enum Level {
    /**
     * Only the enum's package-private access causes the failure, not its values.
     */
    LOW
}
