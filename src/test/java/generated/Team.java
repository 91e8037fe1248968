/*
 * Test input whose List field must be written with the bare type name List.
 */
package generated;

import java.util.List;

public class Team {
    public List<Player> players;
}
