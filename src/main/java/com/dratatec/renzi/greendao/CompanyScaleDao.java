/*
 * Converts between CompanyScale objects and rows of the COMPANY_SCALE SQLite table on behalf of
 * greenDAO's AbstractDao. Nine columns share one layout across the Properties ordinals, the
 * createTable column list, the 1-based parameters in bindValues and the cursor offsets in
 * readEntity. Changing a column means editing all four consistently. Entities are written through
 * bindValues and read through readKey and readEntity. Once an insert finishes,
 * updateKeyAfterInsert stores the row id in the entity.
 */
package com.dratatec.renzi.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dratatec.renzi.greendao.bean.CompanyScale;

/**
 * DAO for table "COMPANY_SCALE".
 */
public class CompanyScaleDao extends AbstractDao<CompanyScale, Long> {

    /**
     * The table name, matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COMPANY_SCALE";

    /**
     * Properties of entity CompanyScale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal gives both the column position in the table and the cursor offset relative to
         * the first entity column; only Id is a primary key, stored in _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property ParentCode = new Property(2, String.class, "parentCode", false, "PARENT_CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property NamePinyinAcronym = new Property(4, String.class, "namePinyinAcronym", false, "NAME_PINYIN_ACRONYM");
        public final static Property NamePinyin = new Property(5, String.class, "namePinyin", false, "NAME_PINYIN");
        public final static Property Hierarchy = new Property(6, int.class, "hierarchy", false, "HIERARCHY");
        public final static Property DataVersion = new Property(7, String.class, "dataVersion", false, "DATA_VERSION");
        public final static Property IsSelected = new Property(8, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    /**
     * Creates the DAO with no session attached; DaoSession calls the two-argument constructor
     * instead.
     */
    public CompanyScaleDao(DaoConfig config) {
        super(config);
    }

    public CompanyScaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is included only on request; passing false makes the statement fail when
        // the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HIERARCHY and IS_SELECTED carry NOT NULL because their fields are primitives that cannot
        // be null; the text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_SCALE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"PARENT_CODE\" TEXT," + // 2: parentCode
                "\"NAME\" TEXT," + // 3: name
                "\"NAME_PINYIN_ACRONYM\" TEXT," + // 4: namePinyinAcronym
                "\"NAME_PINYIN\" TEXT," + // 5: namePinyin
                "\"HIERARCHY\" INTEGER NOT NULL ," + // 6: hierarchy
                "\"DATA_VERSION\" TEXT," + // 7: dataVersion
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 8: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_SCALE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompanyScale entity) {
        // Every parameter is set back to NULL before binding, so a string left unbound below
        // because it is null becomes NULL instead of a value from an earlier entity.
        stmt.clearBindings();
        // The id is primitive and always bound, so an insert writes the entity's id as it stands,
        // even 0, rather than having SQLite assign one.
        stmt.bindLong(1, entity.getId());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(3, parentCode);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String namePinyinAcronym = entity.getNamePinyinAcronym();
        if (namePinyinAcronym != null) {
            stmt.bindString(5, namePinyinAcronym);
        }

        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(6, namePinyin);
        }
        // Parameters count from 1 and Property ordinals from 0: hierarchy, ordinal 6, becomes
        // parameter 7.
        stmt.bindLong(7, entity.getHierarchy());

        String dataVersion = entity.getDataVersion();
        if (dataVersion != null) {
            stmt.bindString(8, dataVersion);
        }
        // Writes true as 1 and false as 0.
        stmt.bindLong(9, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompanyScale entity) {
        // Repeats the DatabaseStatement binding for a raw Android SQLiteStatement; both overloads
        // must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(3, parentCode);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String namePinyinAcronym = entity.getNamePinyinAcronym();
        if (namePinyinAcronym != null) {
            stmt.bindString(5, namePinyinAcronym);
        }

        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(6, namePinyin);
        }
        stmt.bindLong(7, entity.getHierarchy());

        String dataVersion = entity.getDataVersion();
        if (dataVersion != null) {
            stmt.bindString(8, dataVersion);
        }
        stmt.bindLong(9, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, found at offset itself; offset allows the entity's
        // columns to begin partway along a cursor row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CompanyScale readEntity(Cursor cursor, int offset) {
        // Creates the entity with values in constructor order, mapping each nullable text column
        // to null when isNull is true; with offset 0, code is read from column 1, and with offset
        // 3, from column 4.
        CompanyScale entity = new CompanyScale( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // namePinyinAcronym
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // namePinyin
            cursor.getInt(offset + 6), // hierarchy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataVersion
            cursor.getShort(offset + 8) != 0 // isSelected
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompanyScale entity, int offset) {
        // Refreshes an existing entity in place, setting each field from the same columns the
        // constructor form reads.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNamePinyinAcronym(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNamePinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHierarchy(cursor.getInt(offset + 6));
        entity.setDataVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value is read as true, so a 5 also gives true.
        entity.setIsSelected(cursor.getShort(offset + 8) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(CompanyScale entity, long rowId) {
        // Puts the row id that SQLite assigned into the entity and returns it as the key, keeping
        // the two consistent after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CompanyScale entity) {
        // Returns null for a null entity; for any other entity it returns the boxed id, which is
        // never null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompanyScale entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True means update calls may write modified entities back to their rows.
        return true;
    }

}
