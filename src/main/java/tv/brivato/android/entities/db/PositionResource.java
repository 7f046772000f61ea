/*
 * Defines a position row keyed by the string ID and handled by PositionDao, plus the Type enum
 * that turns stored integers into position kinds. ORMLite reads and writes the private fields by
 * reflection, since the class has no accessors.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.dao.PositionDao;

@DatabaseTable(daoClass = PositionDao.class)
public class PositionResource {

    public static enum Type {
        RECOMMEND(1), AD(2), APP(3), UNKNOW(-1);

        /**
         * Returns only RECOMMEND and AD, leaving out APP and UNKNOW; a new list is built on each
         * call.
         */
        public static List<Type> getAll() {
            List<PositionResource.Type> types = new ArrayList<PositionResource.Type>();
            types.add(RECOMMEND);
            types.add(AD);
            return types;
        }

        /**
         * Maps 1, 2 and 3 to their types; any other number, including -1, falls to UNKNOW, so 0
         * gives UNKNOW.
         */
        public static Type getTypeFromInt(int i) {
            Type type = UNKNOW;
            switch (i) {
                case 1:
                    type = RECOMMEND;
                    break;
                case 2:
                    type = AD;
                    break;
                case 3:
                    type = APP;
                    break;
            }
            return type;
        }
        private int mIndex;

        private Type(int index) {
            this.mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    @DatabaseField
    private String code;
    @DatabaseField
    private long ctime;
    @DatabaseField
    private long expires;
    @DatabaseField(id = true)
    private String ID;
    @DatabaseField
    private int isDelete;

}
