/*
 * Class with a String and an int field, an input shape for the classes goal.
 */
package generated;

public class Player {
    private String name;
    private int score;
}
