/*
 * Pairs a numeric type id with a display label.
 */
package cn.m4399.recharge.model;

public final class IdLabel {
    public int typeId;

    public String label;

    public IdLabel(int typeId, String label) {
        this.typeId = typeId;
        this.label = label;
    }
}
