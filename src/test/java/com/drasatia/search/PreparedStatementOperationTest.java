/*
 * Checks PreparedStatementOperation against an in-memory H2 database: execute takes a connection
 * from the Transaction, runs the SQL the subclass gives with the values prepare binds, passes the
 * ResultSet to prosessResult, and must close the connection whether the query succeeds or fails.
 * The Transaction lambda opens a new connection on each call and records it, so a test can check
 * afterwards that execute closed it.
 */
package com.drasatia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import neo.dbaccess.Transaction;

import org.junit.Before;
import org.junit.Test;

public class PreparedStatementOperationTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the table filled in createTable is still there when execute opens its own connection.
     */
    private static final String DATABASE = "jdbc:h2:mem:operations;DB_CLOSE_DELAY=-1";

    private final List<Connection> mConnections = new ArrayList<Connection>();
    /**
     * Index 0 of mConnections is the first connection execute asked for, which both tests check.
     */
    private final Transaction mTransaction = () -> {
        Connection connection = DriverManager.getConnection(DATABASE);
        mConnections.add(connection);
        return connection;
    };

    @Before
    public void createTable() throws SQLException {
        // CREATE IF NOT EXISTS followed by DELETE and INSERT gives every test the same two rows,
        // although the database outlives each test.
        try (Connection connection = DriverManager.getConnection(DATABASE)) {
            connection.createStatement().execute("CREATE TABLE IF NOT EXISTS article (id INT, title VARCHAR(40))");
            connection.createStatement().execute("DELETE FROM article");
            connection.createStatement().execute("INSERT INTO article VALUES (1, 'Hello'), (2, 'World')");
        }
    }

    /**
     * Reads the titles of the articles above an id, from the given SQL.
     */
    private static final class TitlesAbove extends PreparedStatementOperation {

        private final String mSql;
        private final List<String> mTitles = new ArrayList<String>();

        TitlesAbove(String pSql) {
            mSql = pSql;
        }

        protected String getPreparedSql() {
            return mSql;
        }

        protected void prepare(PreparedStatement pPrepared) {
            try {
                // Binds the single placeholder to 1, so "id > ?" selects only row 2. This override
                // declares no checked exception, so the SQLException is rethrown unchecked.
                pPrepared.setInt(1, 1);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Reads column 1 of each row in result order.
         */
        protected void prosessResult(ResultSet pResult) throws SQLException {
            while (pResult.next()) {
                mTitles.add(pResult.getString(1));
            }
        }
    }

    @Test
    public void runsTheQueryAndClosesTheConnection() throws SQLException {
        TitlesAbove operation = new TitlesAbove("SELECT title FROM article WHERE id > ?");

        operation.execute(mTransaction);

        // Only row 2 has an id above 1, so exactly one title is read.
        assertEquals("[World]", operation.mTitles.toString());
        assertTrue(mConnections.get(0).isClosed());
    }

    @Test
    public void closesTheConnectionWhenAStepFails() throws SQLException {
        try {
            // H2 rejects the unknown column, and the SQLException must reach the caller; the
            // connection still has to be closed afterwards.
            new TitlesAbove("SELECT nosuchcolumn FROM article WHERE id > ?").execute(mTransaction);
            fail("the SQL names no such column");
        } catch (SQLException expected) {
        }
        assertTrue(mConnections.get(0).isClosed());
    }
}
