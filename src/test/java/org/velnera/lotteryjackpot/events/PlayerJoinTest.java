/*
 * Checks that a win stored in winners.dat is told to whoever joins, and that the entry is removed
 * once its winner joins.
 */
package org.velnera.lotteryjackpot.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.velnera.lotteryjackpot.ServerTest;

class PlayerJoinTest extends ServerTest {

  @Test
  void joinTellsPendingWinsAndClearsOnlyTheJoiningPlayersOwn() throws Exception {
    write("winners.dat", "alice:40.0\n");
    start(true, "join bob 10");
    assertEquals(List.of("alice:40.0"), read("winners.dat").lines().toList());
    // alice's rejoin prints nothing more, since her entry went on her first join.
    run("join alice 10", "quit alice", "join alice");
    assertEquals(List.of("[bob] While You Were Gone, We Started The Lottery, and Player alice Won $40.0!",
        "[alice] While You Were Gone, We Started The Lottery and You Won $40.0!"),
        output().lines().filter(line -> line.contains("While You Were Gone")).toList());
    assertEquals("", read("winners.dat"));
  }
}
