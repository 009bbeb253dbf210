// Stands in for the LitePal ORM's entity base (org.litepal.crud.LitePalSupport), which no registry
// serves: save() stores the entity's simple fields in its table on real SQLite, see
// org.litepal.Operator.
package org.litepal.crud;

import org.litepal.Operator;

public class LitePalSupport {
    /** The row id once saved or found; also written into the entity's own id field. */
    protected long baseObjId;

    /** Inserts the entity, or updates its row when it has one; false when storing fails. */
    public boolean save() {
        try {
            baseObjId = Operator.save(this, baseObjId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public long getBaseObjId() {
        return baseObjId;
    }
}
