/*
 * Holds a brand list split by initial letter, with one List field per capital letter from A to Z,
 * 26 in all, and a plain getter and setter for each. The field names are the letters themselves,
 * so data keyed by letter maps onto them by name. No method returns all brands at once; a caller
 * walks getA through getZ to see them in letter order.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车标列表, one list per first letter as the server groups them
 */
public class CarBrandServerBean implements Serializable {

    /**
     * A letter that is never set stays null, not an empty list, so each list must be null-checked
     * before use.
     */
    private List<CarBrandBean> A;
    private List<CarBrandBean> B;
    private List<CarBrandBean> C;
    private List<CarBrandBean> D;
    private List<CarBrandBean> E;
    private List<CarBrandBean> F;
    private List<CarBrandBean> G;
    private List<CarBrandBean> H;
    private List<CarBrandBean> I;
    private List<CarBrandBean> J;
    private List<CarBrandBean> K;
    private List<CarBrandBean> L;
    private List<CarBrandBean> M;
    private List<CarBrandBean> N;
    private List<CarBrandBean> O;
    private List<CarBrandBean> P;
    private List<CarBrandBean> Q;
    private List<CarBrandBean> R;
    private List<CarBrandBean> S;
    private List<CarBrandBean> T;
    private List<CarBrandBean> U;
    private List<CarBrandBean> V;
    private List<CarBrandBean> W;
    private List<CarBrandBean> X;
    private List<CarBrandBean> Y;
    /**
     * Z ends the set: keys other than the capitals A to Z, such as digits or lowercase letters,
     * have no field here, so brands under them are not held.
     */
    private List<CarBrandBean> Z;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean; every
     * other getter works the same way.
     */
    public List<CarBrandBean> getA() {
        return A;
    }

    /**
     * Stores the given list by reference, without copying it or checking its contents; passing
     * null clears the letter back to its unset state.
     */
    public void setA(List<CarBrandBean> A) {
        this.A = A;
    }

    public List<CarBrandBean> getB() {
        return B;
    }

    public void setB(List<CarBrandBean> B) {
        this.B = B;
    }

    public List<CarBrandBean> getC() {
        return C;
    }

    public void setC(List<CarBrandBean> C) {
        this.C = C;
    }

    public List<CarBrandBean> getD() {
        return D;
    }

    public void setD(List<CarBrandBean> D) {
        this.D = D;
    }

    public List<CarBrandBean> getE() {
        return E;
    }

    public void setE(List<CarBrandBean> E) {
        this.E = E;
    }

    public List<CarBrandBean> getF() {
        return F;
    }

    public void setF(List<CarBrandBean> F) {
        this.F = F;
    }

    public List<CarBrandBean> getG() {
        return G;
    }

    public void setG(List<CarBrandBean> G) {
        this.G = G;
    }

    public List<CarBrandBean> getH() {
        return H;
    }

    public void setH(List<CarBrandBean> H) {
        this.H = H;
    }

    public List<CarBrandBean> getI() {
        return I;
    }

    public void setI(List<CarBrandBean> I) {
        this.I = I;
    }

    public List<CarBrandBean> getJ() {
        return J;
    }

    public void setJ(List<CarBrandBean> J) {
        this.J = J;
    }

    public List<CarBrandBean> getK() {
        return K;
    }

    public void setK(List<CarBrandBean> K) {
        this.K = K;
    }

    public List<CarBrandBean> getL() {
        return L;
    }

    public void setL(List<CarBrandBean> L) {
        this.L = L;
    }

    public List<CarBrandBean> getM() {
        return M;
    }

    public void setM(List<CarBrandBean> M) {
        this.M = M;
    }

    public List<CarBrandBean> getN() {
        return N;
    }

    public void setN(List<CarBrandBean> N) {
        this.N = N;
    }

    public List<CarBrandBean> getO() {
        return O;
    }

    public void setO(List<CarBrandBean> O) {
        this.O = O;
    }

    public List<CarBrandBean> getP() {
        return P;
    }

    public void setP(List<CarBrandBean> P) {
        this.P = P;
    }

    public List<CarBrandBean> getQ() {
        return Q;
    }

    public void setQ(List<CarBrandBean> Q) {
        this.Q = Q;
    }

    public List<CarBrandBean> getR() {
        return R;
    }

    public void setR(List<CarBrandBean> R) {
        this.R = R;
    }

    public List<CarBrandBean> getS() {
        return S;
    }

    public void setS(List<CarBrandBean> S) {
        this.S = S;
    }

    public List<CarBrandBean> getT() {
        return T;
    }

    public void setT(List<CarBrandBean> T) {
        this.T = T;
    }

    public List<CarBrandBean> getU() {
        return U;
    }

    public void setU(List<CarBrandBean> U) {
        this.U = U;
    }

    public List<CarBrandBean> getV() {
        return V;
    }

    public void setV(List<CarBrandBean> V) {
        this.V = V;
    }

    public List<CarBrandBean> getW() {
        return W;
    }

    public void setW(List<CarBrandBean> W) {
        this.W = W;
    }

    public List<CarBrandBean> getX() {
        return X;
    }

    public void setX(List<CarBrandBean> X) {
        this.X = X;
    }

    public List<CarBrandBean> getY() {
        return Y;
    }

    public void setY(List<CarBrandBean> Y) {
        this.Y = Y;
    }

    public List<CarBrandBean> getZ() {
        return Z;
    }

    public void setZ(List<CarBrandBean> Z) {
        this.Z = Z;
    }
}
