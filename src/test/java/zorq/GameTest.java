/*
 * Runs Game.run end to end with stdout and stderr sent to one buffer, and checks the printed lines
 * and the exit status.
 */
package zorq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameTest {

	private final PrintStream out = System.out;
	private final PrintStream err = System.err;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void capture() {
		// Auto-flushing, so the buffer holds every line before the assertions read it.
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
	}

	@After
	public void release() {
		// Restores the real streams after each test so that later output prints normally.
		System.setOut(out);
		System.setErr(err);
	}

	@Test
	public void aMatchPrintsStatusLinesAndAScoreboard() {
		assertEquals(0, Game.run(new String[] { "200", "Rocinante", "WRShip" }));
		String[] lines = printed.toString().split("\\R");
		// 200 ticks give two status lines and two scoreboard lines, so nothing else may print.
		assertEquals(4, lines.length);
		assertTrue(lines[0].startsWith("tick 100: ships "));
		assertTrue(lines[1].startsWith("tick 200: ships "));
		String scoreboard = lines[2] + "\n" + lines[3];
		assertTrue(scoreboard.contains("Rocinante") && scoreboard.contains("WR's Ship"));
		// Highest score first.
		assertTrue(score(lines[2]) >= score(lines[3]));
	}

	private int score(String line) {
		// Takes the number after "score", which may be negative.
		return Integer.parseInt(line.replaceAll(".*score +(-?\\d+).*", "$1"));
	}

	@Test
	public void anUnknownNameOrABadTickCountEndsWithStatusOne() {
		assertEquals(1, Game.run(new String[] { "100", "AEGIS", "Nobody" }));
		// The buffer is shared, so this also checks that adding the AEGIS ship printed nothing.
		assertEquals("unknown controller: Nobody", printed.toString().trim());
		// "0" fails the tick-count pattern and gives the usage message.
		assertEquals(1, Game.run(new String[] { "0", "AEGIS" }));
		assertTrue(printed.toString().contains("usage: java zorq.Game TICKS CONTROLLER..."));
	}
}
