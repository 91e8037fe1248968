/*
 * Single-constant test enum, expected as an object holding only SQUARE.
 */
package generated;

public enum Shape {
    SQUARE
}
