/*
 * Two-constant enum in the generated package, an input shape for the enum goal.
 */
package generated;

public enum Color {
    RED,
    GREEN
}
