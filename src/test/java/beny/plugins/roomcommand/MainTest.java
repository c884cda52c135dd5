/*
 * Tests the room command end to end against a live MariaDB. Before every test, freshDatabase
 * rebuilds habbo_test from stubs/schema.sql and sets db.url, which Emulator.boot reads, so each
 * test has to boot after that. run feeds console lines such as "say 1 alice :room push disable" to
 * the emulator and captures what it prints. sql reads or changes rows between runs, and stored
 * gives the options kept in room 1's cmd_room column. The assertions compare the whispers, alerts
 * and room lines with that stored state.
 */
package beny.plugins.roomcommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eu.habbo.Emulator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each feature through the stand-in host's console, on a database of its own made afresh from
 * stubs/schema.sql.
 */
class MainTest
{
    @BeforeEach
    void freshDatabase() throws Exception
    {
        // The connection names no database, so the DROP and CREATE can run before habbo_test
        // exists; allowMultiQueries in sql lets the whole schema file go in as one call.
        sql("", "DROP DATABASE IF EXISTS habbo_test; CREATE DATABASE habbo_test; USE habbo_test; " + Files.readString(Path.of("stubs/schema.sql")));
        // This is set after the rebuild and only read by boot, so a test sees habbo_test once it
        // runs "boot".
        System.setProperty("db.url", "jdbc:mariadb://localhost/habbo_test");
    }

    private static String sql(String database, String statements) throws Exception
    {
        // The habbo/habbo login matches the db.user and db.password defaults that boot falls back
        // to.
        try (Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost/" + database + "?allowMultiQueries=true", "habbo", "habbo");
             Statement statement = connection.createStatement())
        {
            // execute returns false when the first result is an update count, as with the DROP in
            // freshDatabase, so a value comes back only when a query comes first.
            if (!statement.execute(statements))
                return null;

            ResultSet set = statement.getResultSet();
            // Only the first column of the first row is returned, or null when there are no rows.
            return set.next() ? set.getString(1) : null;
        }
    }

    // The options stored for room 1, without the empty entry an empty column leaves.
    private static List<String> stored() throws Exception
    {
        // The value is split on ';', so 'cmd_push;respect' gives [cmd_push, respect].
        return Arrays.stream(sql("habbo_test", "SELECT cmd_room FROM rooms WHERE id = 1").split(";")).filter(x -> !x.isEmpty()).toList();
    }

    // Runs console lines, "boot" booting the host, and returns what the host printed.
    private static String run(String... lines) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // With autoflush, each println reaches the buffer at once; the finally below puts
        // System.out back even when a console line throws.
        System.setOut(new PrintStream(buffer, true));

        try
        {
            for (String line : lines)
                if (line.equals("boot"))
                    Emulator.boot();
                else
                    Emulator.console(line);
        }
        finally
        {
            System.setOut(out);
        }

        // The bytes are decoded with the default charset, the same one the PrintStream used to
        // encode them.
        return buffer.toString();
    }

    @Test
    void enablingWhenReadyRunsSetupAtOnce() throws Exception
    {
        run("boot");
        // Dropping the column after boot means stored() can only pass if loading plugins again,
        // with isReady already true, adds the column back right away.
        sql("habbo_test", "ALTER TABLE rooms DROP cmd_room");
        Emulator.getPluginManager().loadPlugins();
        assertEquals(List.of(), stored());
    }

    @Test
    void bootAddsColumnsAndCommandAndHostTablesWinOnSecondBoot() throws Exception
    {
        String first = run("boot", "say 1 alice :room list");
        // PermissionsManager.reload prints this line, so here it shows that the first boot changed
        // the permissions table.
        assertTrue(first.contains("Permissions reloaded"));
        assertTrue(first.contains("[alert to alice] Room options:\nenable - Enabled\npush - Enabled\npull - Enabled\nrespect - Enabled\n"));
        assertEquals("0", sql("habbo_test", "SELECT cmd_room FROM permissions"));
        assertEquals(List.of(), stored());

        // ConfigurationManager.register keeps a key already read from its table, so these rows win
        // over the defaults: the second listing shows only push, under the new heading.
        sql("habbo_test", "INSERT INTO emulator_settings VALUES ('cmd_room.options', 'cmd_push'); INSERT INTO emulator_texts VALUES ('cmd_room.message.list', 'Options:')");
        String second = run("boot", "say 1 alice :room list");
        // On the second boot the column already exists, so no permissions reload is expected.
        assertFalse(second.contains("Permissions reloaded"));
        assertTrue(second.contains("[alert to alice] Options:\npush - Enabled\n"));
    }

    @Test
    void listShowsEachRoomsOwnStateToAnyone() throws Exception
    {
        // alice changes room 1 and bob only lists; room 2 still shows push Enabled because options
        // are kept per room.
        String out = run("boot", "say 1 alice :room push disable", "say 1 bob :room list", "say 2 bob :room list");
        assertTrue(out.contains("[alert to bob] Room options:\nenable - Enabled\npush - Disabled\npull - Enabled\nrespect - Enabled\n[alert to bob] Room options:\nenable - Enabled\npush - Enabled\n"));
    }

    @Test
    void optionIsSetOrToggledAndStoredOnce() throws Exception
    {
        // Disabling twice still stores one cmd_push entry; "push" with no state flips it, as the
        // last step shows.
        assertTrue(run("boot", "say 1 alice :room push disable", "say 1 alice :room push disable").endsWith("[whisper to alice] push is now disabled\n"));
        assertEquals(List.of("cmd_push"), stored());
        assertTrue(run("say 1 alice :room push enable").endsWith("[whisper to alice] push is now enabled\n"));
        assertEquals(List.of(), stored());
        run("say 1 alice :room push");
        assertEquals(List.of("cmd_push"), stored());
    }

    @Test
    void allSetsEveryOption() throws Exception
    {
        assertTrue(run("boot", "say 1 alice :room all disable").endsWith("[whisper to alice] all is now disabled\n"));
        // Every option's key is stored; respect's key has no cmd_ prefix. Later, "all" with no
        // state flips all four entries from enabled to disabled.
        assertEquals(List.of("cmd_enable", "cmd_push", "cmd_pull", "respect"), stored());
        assertTrue(run("say 1 alice :room all enable").endsWith("[whisper to alice] all is now enabled\n"));
        assertEquals(List.of(), stored());
        run("say 1 alice :room all");
        assertEquals(4, stored().size());
    }

    @Test
    void disabledCommandIsCancelledUnderEachAliasInItsRoomOnly() throws Exception
    {
        // The enable option covers both :effect and :enable, and each refusal names the alias
        // used. In room 2 and after re-enabling, :effect is shown as plain chat, because no
        // registered command answers to it.
        String out = run("boot", "say 1 alice :room enable disable", "say 1 bob :effect", "say 1 bob :enable 5", "say 2 bob :effect", "say 1 alice :room enable", "say 1 bob :effect");
        assertTrue(out.contains("[whisper to bob] effect is disabled by room owner\n[whisper to bob] enable is disabled by room owner\n[room 2] bob: :effect\n[whisper to alice] enable is now enabled\n[room 1] bob: :effect\n"));
    }

    @Test
    void respectDisabledIsAppliedByPluginElseByHost() throws Exception
    {
        // In room 1 the "gives respect" line is missing, yet the counters move by one each. So the
        // event was cancelled and the respect applied through the room and achievement calls; in
        // room 2 the emulator applies it itself.
        String out = run("boot", "say 1 alice :room respect disable", "respect 1 bob alice", "respect 2 alice bob");
        assertFalse(out.contains("bob gives alice respect"));
        assertTrue(out.contains("[room 1] bob does THUMB_UP\n[achievement] bob progresses RespectGiven\n[achievement] alice progresses RespectEarned\n[room 1] bob is no longer idle\n[room 1] bob dances NONE\n"
                + "bob: received 0, given 1, to give 2; alice: received 1, given 0, to give 3\n[room 2] alice gives bob respect\n"));
    }

    @Test
    void unloadDropsCachedOptions() throws Exception
    {
        // The first listing caches room 1's options. The direct UPDATE is only seen after "unload
        // 1" fires RoomUnloadedEvent, so the next command reads the row again.
        run("boot", "say 1 alice :room list");
        sql("habbo_test", "UPDATE rooms SET cmd_room = 'cmd_pull' WHERE id = 1");
        assertTrue(run("unload 1", "say 1 alice :room list").contains("pull - Disabled"));
    }

    @Test
    void reloadRegistersCommandUnderNewAliasesOnly() throws Exception
    {
        run("boot");
        sql("habbo_test", "INSERT INTO emulator_texts VALUES ('commands.keys.cmd_room', 'rc')");
        // After reload the command answers to :rc, and ":room list" reaches the room as plain
        // chat; (?s) lets .* run across the listing's lines.
        assertTrue(run("reload", "say 1 alice :rc list", "say 1 alice :room list").matches("(?s)\\[alert to alice] Room options:.*\n\\[room 1] alice: :room list\n"));
    }

    @Test
    void errorsAreWhisperedAndChangeNothing() throws Exception
    {
        // A bare :room gets the usage whisper, bob fails Room.hasRights as he is not the owner,
        // and an unknown option lists the valid ones. None of these writes to room 1.
        String out = run("boot", "say 1 alice :room", "say 1 bob :room push disable", "say 1 alice :room jump disable");
        assertTrue(out.contains("[whisper to alice] Invalid usage. "));
        assertTrue(out.endsWith("[whisper to bob] You do not have rights in this room\n[whisper to alice] Invalid option. Available: list, all, enable, push, pull, respect\n"));
        assertEquals(List.of(), stored());
    }
}
