/*
 * Maps ShortagePresRecord objects to rows of the GET_SHORTAGE_PRES table for greenDAO, whose
 * AbstractDao base calls every method shown here. Writes go through one of the two bindValues
 * overloads, which copy the 17 fields into statement slots 1 to 17. Reads go through readKey and
 * the readEntity pair, which take the same fields back from cursor positions offset to offset +
 * 16. The key is the text column DRUG_NAME, which the caller sets rather than the database, so
 * updateKeyAfterInsert only hands back the value already on the record. The Properties ordinals,
 * the CREATE TABLE column order, the bind slots and the cursor positions must all stay in step.
 */
package com.evritia.consumerapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access object for the prescription lines of the cart. The key is drugName, which holds
 * the shortage id.
 */
public class GetShortagePresDao extends AbstractDao<ShortagePresRecord, String> {

    /**
     * Must equal the table name quoted in createTable and dropTable, because those methods spell
     * the name out instead of using this constant.
     */
    public static final String TABLENAME = "GET_SHORTAGE_PRES";

    /**
     * The config and session go straight to AbstractDao, which builds its statements from the
     * config's table and column data.
     */
    public GetShortagePresDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the cursor positions that readEntity reads, from 0 for DRUG_NAME to
        // 16 for APPROVED. DRUG_NAME is the only NOT NULL column, so a record whose drugName is
        // null cannot be inserted. APPROVED is INTEGER because bindValues stores booleans as 1 or
        // 0.
        db.execSQL("CREATE TABLE " + constraint + "\"GET_SHORTAGE_PRES\" (" +
                "\"DRUG_NAME\" TEXT PRIMARY KEY NOT NULL," + // 0: drugName
                "\"BATCH_NUMBER\" TEXT," + // 1: batchNumber
                "\"MANUFACTURER\" TEXT," + // 2: manufacturer
                "\"EXPIRY_DATE\" TEXT," + // 3: expiryDate
                "\"QUANTITY\" TEXT," + // 4: quantity
                "\"UNIT\" TEXT," + // 5: unit
                "\"PRICE\" TEXT," + // 6: price
                "\"STATUS\" TEXT," + // 7: status
                "\"REMARKS\" TEXT," + // 8: remarks
                "\"SUPPLIER_NAME\" TEXT," + // 9: supplierName
                "\"REQUEST_DATE\" TEXT," + // 10: requestDate
                "\"ORDER_DATE\" TEXT," + // 11: orderDate
                "\"CODE\" TEXT," + // 12: code
                "\"DESCRIPTION\" TEXT," + // 13: description
                "\"CATEGORY\" TEXT," + // 14: category
                "\"REFERENCE\" TEXT," + // 15: reference
                "\"APPROVED\" INTEGER);"); // 16: approved
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error;
        // with true it is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GET_SHORTAGE_PRES\"";
        db.execSQL(sql);
    }

    /**
     * Used with greenDAO's Database wrapper. It mirrors the SQLiteStatement overload below slot
     * for slot, so a change to one must be made in the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement statement, ShortagePresRecord entity) {
        // Statements are reused across rows, so old bindings are cleared first. A field left
        // unbound below is then written as SQL NULL instead of the previous record's value.
        statement.clearBindings();

        // Bind slots start at 1 while property ordinals start at 0, so each field goes to its
        // ordinal plus one: drugName, ordinal 0, goes to slot 1.
        String drugName = entity.getDrugName();
        // A null key leaves slot 1 unbound, that is NULL, which the NOT NULL primary key rejects
        // on insert.
        if (drugName != null) {
            statement.bindString(1, drugName);
        }

        String batchNumber = entity.getBatchNumber();
        if (batchNumber != null) {
            statement.bindString(2, batchNumber);
        }

        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            statement.bindString(3, manufacturer);
        }

        String expiryDate = entity.getExpiryDate();
        if (expiryDate != null) {
            statement.bindString(4, expiryDate);
        }

        // Quantity and price are stored as the strings the record holds; nothing here parses or
        // checks them as numbers.
        String quantity = entity.getQuantity();
        if (quantity != null) {
            statement.bindString(5, quantity);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            statement.bindString(6, unit);
        }

        String price = entity.getPrice();
        if (price != null) {
            statement.bindString(7, price);
        }

        String status = entity.getStatus();
        if (status != null) {
            statement.bindString(8, status);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            statement.bindString(9, remarks);
        }

        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            statement.bindString(10, supplierName);
        }

        // Dates are kept as text exactly as the record holds them, so SQLite sorts and compares
        // them as strings, not as dates.
        String requestDate = entity.getRequestDate();
        if (requestDate != null) {
            statement.bindString(11, requestDate);
        }

        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            statement.bindString(12, orderDate);
        }

        String code = entity.getCode();
        if (code != null) {
            statement.bindString(13, code);
        }

        String description = entity.getDescription();
        if (description != null) {
            statement.bindString(14, description);
        }

        String category = entity.getCategory();
        if (category != null) {
            statement.bindString(15, category);
        }

        String reference = entity.getReference();
        if (reference != null) {
            statement.bindString(16, reference);
        }

        // The three-state Boolean maps true to 1, false to 0 and null to an unbound slot, that is
        // NULL. approved has ordinal 16 and lands in slot 17.
        Boolean approved = entity.getApproved();
        if (approved != null) {
            statement.bindLong(17, approved ? 1L: 0L);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, here for a raw Android
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShortagePresRecord entity) {
        // Cleared for the same reason as above: without it, a null field would keep the value
        // bound for the previous record.
        stmt.clearBindings();

        String drugName = entity.getDrugName();
        if (drugName != null) {
            stmt.bindString(1, drugName);
        }

        String batchNumber = entity.getBatchNumber();
        if (batchNumber != null) {
            stmt.bindString(2, batchNumber);
        }

        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(3, manufacturer);
        }

        String expiryDate = entity.getExpiryDate();
        if (expiryDate != null) {
            stmt.bindString(4, expiryDate);
        }

        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(5, quantity);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(6, unit);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(9, remarks);
        }

        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(10, supplierName);
        }

        String requestDate = entity.getRequestDate();
        if (requestDate != null) {
            stmt.bindString(11, requestDate);
        }

        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(12, orderDate);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(13, code);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(14, description);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(15, category);
        }

        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(16, reference);
        }

        // Last slot, 17, matching the 17 columns of the table.
        Boolean approved = entity.getApproved();
        if (approved != null) {
            stmt.bindLong(17, approved ? 1L: 0L);
        }
    }

    /**
     * Reads the key from the first column of the entity's block, position offset; a NULL there
     * gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new record from one cursor row, reading column offset + n for the field of ordinal
     * n. The same code therefore works whether the entity's columns start at 0 or further along a
     * wider cursor.
     */
    @Override
    public ShortagePresRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which must match the column order, from drugName
        // first to approved last.
        ShortagePresRecord entity = new ShortagePresRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // drugName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // batchNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // manufacturer
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // expiryDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // quantity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unit
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remarks
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // supplierName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // requestDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // orderDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // code
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // description
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // category
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reference
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // approved
        );
        return entity;
    }

    /**
     * Refills an existing record in place from the same columns as the two-argument readEntity.
     * Every field is overwritten, set to null where the column is NULL; isEntityUpdateable below
     * allows this.
     */
    @Override
    public void readEntity(Cursor cursor, ShortagePresRecord entity, int offset) {
        entity.setDrugName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBatchNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setManufacturer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpiryDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuantity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemarks(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSupplierName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRequestDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrderDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDescription(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCategory(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReference(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Any nonzero stored value reads back as true, so 1 gives true, 0 gives false and NULL
        // stays null.
        entity.setApproved(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
     }
    
    /**
     * rowId is ignored, because the key is the text drugName the caller supplied and not SQLite's
     * row id. The record is left unchanged and its own key is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(ShortagePresRecord entity, long rowId) {
        return entity.getDrugName();
    }
    
    /**
     * Returns null for a null record instead of throwing.
     */
    @Override
    public String getKey(ShortagePresRecord entity) {
        if(entity != null) {
            return entity.getDrugName();
        } else {
            return null;
        }
    }

    /**
     * A record counts as keyed once drugName is non-null. The record itself is dereferenced, so a
     * null argument throws NullPointerException here.
     */
    @Override
    public boolean hasKey(ShortagePresRecord entity) {
        return entity.getDrugName() != null;
    }

    /**
     * True tells greenDAO that records it already holds may be refreshed through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity {@link ShortagePresRecord}.
     * Can be used for parameterized where statements.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: it equals the cursor position and the bind slot minus
         * one. Only drugName has the key flag (fourth argument) set to true. The last argument is
         * the column name used in where-clauses built from these properties.
         */
        public final static Property drugName = new Property(0, String.class, "drugName", true, "DRUG_NAME");
        public final static Property batchNumber = new Property(1, String.class, "batchNumber", false, "BATCH_NUMBER");
        public final static Property manufacturer = new Property(2, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property expiryDate = new Property(3, String.class, "expiryDate", false, "EXPIRY_DATE");
        public final static Property quantity = new Property(4, String.class, "quantity", false, "QUANTITY");
        public final static Property unit = new Property(5, String.class, "unit", false, "UNIT");
        public final static Property price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property remarks = new Property(8, String.class, "remarks", false, "REMARKS");
        public final static Property supplierName = new Property(9, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static Property requestDate = new Property(10, String.class, "requestDate", false, "REQUEST_DATE");
        public final static Property orderDate = new Property(11, String.class, "orderDate", false, "ORDER_DATE");
        public final static Property code = new Property(12, String.class, "code", false, "CODE");
        public final static Property description = new Property(13, String.class, "description", false, "DESCRIPTION");
        public final static Property category = new Property(14, String.class, "category", false, "CATEGORY");
        public final static Property reference = new Property(15, String.class, "reference", false, "REFERENCE");
        /**
         * Typed Boolean to match the 1/0 INTEGER column that bindValues writes and readEntity
         * decodes.
         */
        public final static Property approved = new Property(16, Boolean.class, "approved", false, "APPROVED");
    }

}
