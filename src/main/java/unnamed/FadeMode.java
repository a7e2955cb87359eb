/*
 * Declares three plain enum constants, ALWAYS, LAST and FADE, carrying no fields or behaviour.
 */
package unnamed;

public enum  FadeMode {
    ALWAYS,
    LAST,
    FADE
}
