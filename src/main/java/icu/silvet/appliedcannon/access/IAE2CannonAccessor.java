/*
 * Declares the appliedCannon$dropBuffer hook that the block mixin calls on cannon entities.
 */
package icu.silvet.appliedcannon.access;

public interface IAE2CannonAccessor {
    void appliedCannon$dropBuffer();
}
