/*
 * Builds the SQL that creates the device table and its two indexes, and models one row as a
 * Serializable object with nullable boxed fields. DeviceRow.toContentValues turns a row into
 * column values for an insert or update, writing only the fields that are set and storing booleans
 * as 0 or 1. When type is unset it is first derived from family, and that value is also kept on
 * the row. COLUMNS holds the same twenty names, in the same order, as the create statement.
 */
package app.core;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Schema and row model for the DradatroDevice table.
 */
public final class DeviceTables
{
    public static final class DeviceTable
    {

        public static final String COLUMNS[] = {
            "_id", "userId", "udid", "token", "name", "family", "type", "vendor", "updatedAt", "deletedAt", 
            "isActive", "isMaster", "isOnline", "firmwareVersion", "softwareVersion", "hardwareVersion", "updateMd5", "updateUrl", "updateFirmwareVersion", "updateMandatory"
        };

        /**
         * Columns are added through SqlTableBuilder in the same order as COLUMNS. _id is the only
         * column passed true for both flags, and userId, token, updatedAt and deletedAt get the
         * default text "-1".
         */
        public static String createTableSql()
        {
            SqlTableBuilder sqltablebuilder = new SqlTableBuilder("DradatroDevice");
            sqltablebuilder.addColumn("_id", "INTEGER", true, true, null);
            sqltablebuilder.addColumn("userId", "INTEGER", false, false, Long.toString(-1L));
            sqltablebuilder.addColumn("udid", "TEXT", false, false, null).addColumn("token", "INTEGER", false, false, Long.toString(-1L)).addColumn("name", "TEXT", false, false, null).addColumn("family", "TEXT", false, false, null).addColumn("type", "INTEGER", false, false, null).addColumn("vendor", "TEXT", false, false, null).addColumn("updatedAt", "INTEGER", false, false, Long.toString(-1L)).addColumn("deletedAt", "INTEGER", false, false, Long.toString(-1L)).addColumn("isActive", "INTEGER", false, false, null).addColumn("isMaster", "INTEGER", false, false, null).addColumn("isOnline", "INTEGER", false, false, null).addColumn("firmwareVersion", "TEXT", false, false, null).addColumn("softwareVersion", "TEXT", false, false, null).addColumn("hardwareVersion", "TEXT", false, false, null).addColumn("updateMd5", "TEXT", false, false, null).addColumn("updateUrl", "TEXT", false, false, null).addColumn("updateFirmwareVersion", "TEXT", false, false, null).addColumn("updateMandatory", "INTEGER", false, false, null);
            // The statement is finished here by appending the closing parenthesis straight to the
            // builder's sql buffer before it is read out.
            sqltablebuilder.sql.append(")");
            return sqltablebuilder.sql.toString();
        }

        /**
         * Returns two statements: a unique index on udid, so no two rows can share a udid, and a
         * plain index on userId. IF NOT EXISTS lets both run again against an existing database.
         */
        public static LinkedList createIndexSql()
        {
            LinkedList linkedlist;
            linkedlist = new LinkedList();
            linkedlist.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", new Object[] {
                "DradatroDevice_1", "DradatroDevice", "udid"
            }));
            linkedlist.add(String.format(Locale.US, "CREATE  INDEX IF NOT EXISTS %s ON %s (%s);", new Object[] {
                "DradatroDevice_2", "DradatroDevice", "userId"
            }));
            return linkedlist;
        }

        public DeviceTable()
        {
        }
    }

    /**
     * Every field is boxed so that null can mean "not set". toContentValues skips nulls, so an
     * update built from a partly filled row only touches the columns that were set.
     */
    public static final class DeviceRow
        implements Serializable
    {

        public Boolean isActive;
        public Boolean isMaster;
        public Boolean isOnline;
        /**
         * Stored in the family column through the model's name field.
         */
        public DeviceDefinitions.DeviceModel family;
        public Long token;
        public Long id;
        public Long userId;
        public String name;
        public Long deletedAt;
        /**
         * Stored in the type column as its int value; when left null, toContentValues derives it
         * from family.
         */
        public DeviceDefinitions.DeviceType type;
        public String udid;
        public String vendor;
        public String firmwareVersion;
        public String hardwareVersion;
        public String softwareVersion;
        public Long updatedAt;
        public Boolean updateMandatory;
        public String updateMd5;
        public String updateUrl;
        public String updateFirmwareVersion;

        // Inserts a colon after every two characters of a 12 character address; returns the input unchanged on failure
        public static String formatMac(String s)
        {
            try
            {
                // For example "001122334455" gives "00:11:22:33:44:55". Characters past the
                // twelfth are dropped, and a shorter or null input throws and comes back
                // unchanged.
                return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6) + ":" + s.substring(6, 8) + ":" + s.substring(8, 10) + ":" + s.substring(10, 12);
            }
            catch (Exception exception)
            {
                return s;
            }
        }

        // Returns the first line containing the key, with the key and all spaces removed, or null if none matches
        public static final String findValue(String as[], String s)
        {
            String s1 = null;
            for (String s2 : as)
            {
                // The loop stops at the first line that contains the key, so later matching lines
                // are ignored; an empty array gives null.
                if (s2.contains(s))
                {
                    s1 = s2;
                    break;
                }
            }
            if (s1 == null)
            {
                return null;
            }
            // Spaces are stripped before the key is removed, so with key "Serial:" the line
            // "Serial: 12 34" gives "1234". A key that itself contains spaces no longer matches
            // after stripping and stays in the result.
            return s1.replace(" ", "").replace(s, "");
        }

        /**
         * Only non-null fields produce a column, so the result can serve a partial update.
         * updateMandatory, isActive, isMaster and isOnline are written as 1 for true and 0 for
         * false.
         */
        public final ContentValues toContentValues()
        {
            ContentValues contentvalues = new ContentValues();
            if (id != null)
            {
                contentvalues.put("_id", id);
            }
            if (userId != null)
            {
                contentvalues.put("userId", userId);
            }
            if (udid != null)
            {
                contentvalues.put("udid", udid);
            }
            if (name != null)
            {
                contentvalues.put("name", name);
            }
            if (family != null)
            {
                contentvalues.put("family", family.name);
            }
            // A missing type is filled in from family and stays on the row, so calling this method
            // changes the object. If fromModel returns null, no type column is written.
            if (type == null)
            {
                type = DeviceDefinitions.DeviceType.fromModel(family);
            }
            if (type != null)
            {
                contentvalues.put("type", Integer.valueOf(type.value));
            }
            if (vendor != null)
            {
                contentvalues.put("vendor", vendor);
            }
            if (updatedAt != null)
            {
                contentvalues.put("updatedAt", updatedAt);
            }
            if (firmwareVersion != null)
            {
                contentvalues.put("firmwareVersion", firmwareVersion);
            }
            if (softwareVersion != null)
            {
                contentvalues.put("softwareVersion", softwareVersion);
            }
            if (hardwareVersion != null)
            {
                contentvalues.put("hardwareVersion", hardwareVersion);
            }
            if (updateMd5 != null)
            {
                contentvalues.put("updateMd5", updateMd5);
            }
            if (updateUrl != null)
            {
                contentvalues.put("updateUrl", updateUrl);
            }
            if (updateFirmwareVersion != null)
            {
                contentvalues.put("updateFirmwareVersion", updateFirmwareVersion);
            }
            if (updateMandatory != null)
            {
                contentvalues.put("updateMandatory", Integer.valueOf(updateMandatory.booleanValue() ? 1 : 0));
            }
            if (token != null)
            {
                contentvalues.put("token", token);
            }
            if (deletedAt != null)
            {
                contentvalues.put("deletedAt", deletedAt);
            }
            if (isActive != null)
            {
                contentvalues.put("isActive", Integer.valueOf(isActive.booleanValue() ? 1 : 0));
            }
            if (isMaster != null)
            {
                contentvalues.put("isMaster", Integer.valueOf(isMaster.booleanValue() ? 1 : 0));
            }
            if (isOnline != null)
            {
                contentvalues.put("isOnline", Integer.valueOf(isOnline.booleanValue() ? 1 : 0));
            }
            return contentvalues;
        }

        /**
         * Lists every field in a fixed order, and null fields print as "null".
         */
        public final String toString()
        {
            return (new StringBuilder("Row [id=")).append(id).append(", userId=").append(userId).append(", udid=").append(udid).append(", token=").append(token).append(", name=").append(name).append(", family=").append(family).append(", type=").append(type).append(", vendor=").append(vendor).append(", updatedAt=").append(updatedAt).append(", deletedAt=").append(deletedAt).append(", isActive=").append(isActive).append(", isMaster=").append(isMaster).append(", isOnline=").append(isOnline).append(", firmwareVersion=").append(firmwareVersion).append(", softwareVersion=").append(softwareVersion).append(", hardwareVersion=").append(hardwareVersion).append(", updateMd5=").append(updateMd5).append(", updateUrl=").append(updateUrl).append(", updateFirmwareVersion=").append(updateFirmwareVersion).append(", updateMandatory=").append(updateMandatory).append("]").toString();
        }

        public DeviceRow()
        {
        }
    }
}
