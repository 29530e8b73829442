// Stand-in for the uicore engine: a widget's scale, rotation and translation (no shear).
package com.bralevo.ngm.uicore.common;

// Maps a local point p to cos/sin-rotated, scaled p plus (tx, ty); the widget's position is added after.
public class Transform {

    private float scaleX = 1;
    private float scaleY = 1;
    private float rotation;
    private float tx;
    private float ty;

    public float scaleX() {
        return scaleX;
    }

    public float scaleY() {
        return scaleY;
    }

    public float rotation() {
        return rotation;
    }

    public float tx() {
        return tx;
    }

    public float ty() {
        return ty;
    }

    public void setTransform(float m00, float m01, float m10, float m11, float tx, float ty) {
        scaleX = (float) Math.sqrt(m00 * m00 + m01 * m01);
        scaleY = (float) Math.sqrt(m10 * m10 + m11 * m11);
        rotation = (float) Math.atan2(m01, m00);
        this.tx = tx;
        this.ty = ty;
    }

    public void setTranslation(float x, float y) {
        tx = x;
        ty = y;
    }

    public void setTx(float x) {
        tx = x;
    }

    public void setTy(float y) {
        ty = y;
    }

    public void rotateTo(float rad, float px, float py) {
        float x = mapX(px, py), y = mapY(px, py);
        rotation = rad;
        translateTo(x, y, px, py);
    }

    public void scaleTo(float sx, float sy, float ox, float oy) {
        float x = mapX(ox, oy), y = mapY(ox, oy);
        scaleX = sx;
        scaleY = sy;
        translateTo(x, y, ox, oy);
    }

    public void translateTo(float x, float y, float ox, float oy) {
        tx += x - mapX(ox, oy);
        ty += y - mapY(ox, oy);
    }

    public float mapX(float x, float y) {
        return (float) (Math.cos(rotation) * scaleX * x - Math.sin(rotation) * scaleY * y) + tx;
    }

    public float mapY(float x, float y) {
        return (float) (Math.sin(rotation) * scaleX * x + Math.cos(rotation) * scaleY * y) + ty;
    }

    // The inverse of map, written into out; a zero scale maps everything to the origin.
    public IPoint2D inverse(float x, float y, IPoint2D out) {
        double dx = x - tx, dy = y - ty;
        double c = Math.cos(rotation), s = Math.sin(rotation);
        double rx = c * dx + s * dy, ry = -s * dx + c * dy;
        out.set(scaleX == 0 ? 0 : (float) (rx / scaleX), scaleY == 0 ? 0 : (float) (ry / scaleY));
        return out;
    }
}
