/*
 * Read-only view of the current player: id, age, verification result and age category.
 */
package com.fenvitro.unified.antiaddiction.api.user;

public interface User {
    int getAge();

    String getPlayerId();

    RealNameResult getRealNameResult();

    boolean isAdult();

    boolean isChild();

    boolean isTourist();
}
