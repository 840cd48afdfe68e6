package veltaren.feitian.com.utils;

/**
 * Named only as the type of HotFragment's unused sqliteUtil field: no database is kept.
 */
public class SqliteUtil {
}
