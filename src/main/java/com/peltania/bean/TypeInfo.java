/*
 * Pairs an int type code with one ColorAndZhiWuBean, both given to the only constructor and
 * changeable later through setters.
 */
package com.peltania.bean;

/**
 * Package: com.peltania.bean
 * FileName: TypeInfo
 * model  类  如保洁  用于封装数据  以及对应类型
 **/
public class TypeInfo {
    int type;

    public TypeInfo(int type, ColorAndZhiWuBean mColorAndZhiWuBean) {
        this.type = type;
        this.mColorAndZhiWuBean = mColorAndZhiWuBean;
    }

    @Override
    public String toString() {
        return "TypeInfo{" +
                "type=" + type +
                ", mColorAndZhiWuBean=" + mColorAndZhiWuBean +
                '}';
    }

    public ColorAndZhiWuBean getmColorAndZhiWuBean() {
        return mColorAndZhiWuBean;
    }

    public void setmColorAndZhiWuBean(ColorAndZhiWuBean mColorAndZhiWuBean) {
        this.mColorAndZhiWuBean = mColorAndZhiWuBean;
    }

    /**
     * Declared after the methods but an ordinary instance field; the constructor fills it, and it
     * is null if null was passed.
     */
    ColorAndZhiWuBean mColorAndZhiWuBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
