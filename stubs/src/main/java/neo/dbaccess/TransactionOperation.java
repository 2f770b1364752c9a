package neo.dbaccess;

import java.sql.SQLException;

/**
 * Stand-in for the content engine's API: work that the engine runs inside a transaction.
 */
public interface TransactionOperation {

    void execute(Transaction pTransaction) throws SQLException;
}
