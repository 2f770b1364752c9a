package neo.dbaccess;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the content engine's API: the transaction the engine hands to an operation.
 */
public interface Transaction {

    Connection getConnection() throws SQLException;
}
