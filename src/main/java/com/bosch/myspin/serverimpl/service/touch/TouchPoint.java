/*
 * Holds one touch pointer's id, action, position and two timestamps. TouchPointList.addPointer
 * rewrites the id, the action and both times in place on the same object.
 */
package com.bosch.myspin.serverimpl.service.touch;

public final class TouchPoint {
    public int pointerId;
    public int action;
    public float posX;
    public float posY;
    public long eventTime;
    public long previousTime;

    /**
     * previousTime stays 0 until TouchPointList.addPointer sets it.
     */
    public TouchPoint(int pointerId, int action, float posX, float posY, long eventTime) {
        this.pointerId = pointerId;
        this.action = action;
        this.posX = posX;
        this.posY = posY;
        this.eventTime = eventTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TouchPoint that = (TouchPoint) o;

        // Compares all six fields, with the coordinates compared by float equality.
        return pointerId == that.pointerId
                && action == that.action
                && posX == that.posX
                && posY == that.posY
                && eventTime == that.eventTime
                && previousTime == that.previousTime;
    }

    @Override
    public final int hashCode() {
        // The hash is computed in float arithmetic and then cast to int, so points with equal
        // fields get equal hashes.
        return (int) ((((((posX + 31.0f) * 31.0f + posY) * 31.0f + action) * 31.0f + pointerId) * 31.0f
                + previousTime) * 31.0f + eventTime);
    }
}
