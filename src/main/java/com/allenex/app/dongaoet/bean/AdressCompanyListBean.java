package com.allenex.app.dongaoet.bean;

import java.io.Serializable;

/**
 * A row of the department picker, or an entry of its breadcrumb: the department's name and id,
 * a count (for a row: its number of child departments, the arrow shows above 0; for a breadcrumb
 * entry: 0 draws it black, 1 in the accent colour) and whether the row is selected.
 */
public class AdressCompanyListBean implements Serializable {

    /**
     * Serializable because lists of these rows travel in a fragment's argument Bundle. Any new
     * field of a non-serializable type makes writing that Bundle fail at runtime.
     */
    private int id;
    private String name;
    private int count;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
