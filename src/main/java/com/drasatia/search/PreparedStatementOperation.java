/*
 * Runs one SQL query inside a transaction as a template: subclasses supply the SQL, bind its
 * parameters and read the result set, and execute calls them in that order.
 */
package com.drasatia.search;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import neo.dbaccess.Transaction;
import neo.dbaccess.TransactionOperation;

public abstract class PreparedStatementOperation implements TransactionOperation
{
	public final void execute(Transaction pTransaction) throws SQLException
	{
		Connection connection = null;
		PreparedStatement statement = null;

		try
		{
			connection = pTransaction.getConnection();
			// The statement is prepared on the transaction's connection, which this method closes
			// afterwards.
			statement = connection.prepareStatement(getPreparedSql());
			prepare(statement);
			ResultSet set = statement.executeQuery();
			prosessResult(set);

		}
		finally
		{
			try
			{
				if (statement != null)
				{
					// Closing the statement also closes its result set, so prosessResult must
					// finish reading before returning.
					statement.close();
					statement = null;
				}
			}
			finally
			{
				// the connection is closed even when the statement could not be prepared or closed
				if (connection != null)
				{
					connection.close();
					connection = null;
				}
			}

		}
	}



	protected abstract String getPreparedSql();
	protected abstract void prepare(PreparedStatement pPrepared);
	protected abstract void prosessResult(ResultSet pResult) throws SQLException;
}
