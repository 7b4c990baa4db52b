package com.dalretor.roleplayersdice.render;

/**
 * A point or direction in the die's space.
 */
public record Vec3(float x, float y, float z) {

    public Vec3 plus(Vec3 other) {
        return new Vec3(x + other.x, y + other.y, z + other.z);
    }

    public Vec3 minus(Vec3 other) {
        return new Vec3(x - other.x, y - other.y, z - other.z);
    }

    public Vec3 times(float factor) {
        return new Vec3(x * factor, y * factor, z * factor);
    }

    public float dot(Vec3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public Vec3 cross(Vec3 other) {
        // Right-handed: (1,0,0) crossed with (0,1,0) gives (0,0,1).
        return new Vec3(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }

    public float length() {
        // Square root of the dot product with itself: (3,4,0) gives 5.
        return (float) Math.sqrt(dot(this));
    }

    /** The same direction at unit length; a near-zero vector has none and is returned as it is. */
    public Vec3 normalized() {
        float length = length();
        // Under 1e-6 the reciprocal would blow up, so callers get no unit-length guarantee here.
        return length < 1.0E-6F ? this : times(1f / length);
    }
}
