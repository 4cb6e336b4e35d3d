/*
 * Drives each /lottery subcommand as typed by players and by the console, checking the replies,
 * Essentials balances and data.dat, which holds one name:amount line per bet.
 */
package org.velnera.lotteryjackpot.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.earth2me.essentials.api.Economy;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.velnera.lotteryjackpot.ServerTest;

class CommandLotteryTest extends ServerTest {

  @Test
  void usageForPlayersAndRefusalForTheConsole() throws Exception {
    start(true, "join alice 100", "alice /lottery", "alice /lottery nothing", "/lottery info");
    // An empty /lottery and an unknown subcommand both print the usage line, hence two, while the
    // console's info is refused.
    assertEquals(2, count("[alice] /lottery <help|buy <bet>|refund|info|start>"));
    assertEquals(1, count("This command is for players only!"));
  }

  @Test
  void helpListsWhatThePlayerMayUse() throws Exception {
    start(true, "join alice 100", "join bob 100", "op bob", "alice /lottery help", "bob /lottery help");
    assertEquals(2, count("/lottery help - Shows This Help Screen"));
    assertEquals(2, count("/lottery buy <bet> - Bet a Ticket"));
    assertEquals(2, count("/lottery refund - Refunds The Money You Betted"));
    assertEquals(2, count("/lottery info - Shows The Money In The Jackpot"));
    // Only bob is op, and permits lets an op through unless the node's default is false.
    assertEquals(1, count("[bob] /lottery start - Start the Lottery!"));
    assertEquals(0, count("[alice] /lottery start"));
  }

  @Test
  void buyPlacesThenUpdatesABet() throws Exception {
    // bob's second buy replaces 20 with 10: 50 - 20 = 30, then 30 + 20 - 10 = 40, so the old bet
    // is paid back before the new one is charged.
    start(true, "join alice 100", "join bob 50", "alice /lottery buy 100", "bob /lottery buy 20", "bob /lottery buy 10");
    assertEquals(1, count("[alice] Your Bet Has Been Placed!"));
    assertEquals(1, count("[bob] Your Bet Has Been Updated!"));
    assertEquals(0, Economy.getMoney("alice"));
    assertEquals(40, Economy.getMoney("bob"));
    // Amounts are saved as doubles, so 100 is written as 100.0.
    assertEquals(List.of("alice:100.0", "bob:10.0"), read("data.dat").lines().toList());
  }

  @Test
  void buyRefusesBadBetsAndChangesNothing() throws Exception {
    // Each line trips one check in turn: no bet, not a number, negative, zero, and more than the
    // 100 she holds.
    start(true, "join alice 100", "alice /lottery buy", "alice /lottery buy ten", "alice /lottery buy -5",
        "alice /lottery buy 0", "alice /lottery buy 100.5");
    for (String refusal : List.of("Please Enter A Bet!", "Please Enter A Number for Bet!", "Please Enter A Positive Number for Bet!",
        "Please Enter A Number Greater Than Zero for Bet!", "You Do Not Have Enough Money To Place Bet!")) {
      assertEquals(1, count("[alice] " + refusal));
    }
    assertEquals(100, Economy.getMoney("alice"));
    assertEquals("", read("data.dat"));
  }

  @Test
  void refundGivesTheBetBackAndKeepsOtherBets() throws Exception {
    start(true, "join alice 100", "join bob 50", "alice /lottery buy 30", "bob /lottery buy 20", "alice /lottery refund",
        "alice /lottery refund");
    // alice gets 30 back, bringing her to her full 100, and her second refund finds no ticket
    // while bob's bet stays.
    assertEquals(1, count("[alice] You Have Been Refunded $30.0!"));
    assertEquals(1, count("[alice] You Never Bought A Ticket!"));
    assertEquals(100, Economy.getMoney("alice"));
    assertEquals(List.of("bob:20.0"), read("data.dat").lines().toList());
  }

  @Test
  void infoSumsTheBets() throws Exception {
    start(true, "join alice 100", "join bob 50", "alice /lottery buy 100", "bob /lottery buy 10", "bob /lottery info");
    // 100 + 10 = 110, printed as a double.
    assertEquals(1, count("[bob] There Is a Total of $110.0 In The Jackpot!"));
  }
}
