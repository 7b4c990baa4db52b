/*
 * Builds rotations from an axis and angle, from two directions, or at random, then composes,
 * inverts, interpolates and applies them to Vec3 points. The results of times, slerp, random and
 * the general case of between pass through normalized, so float drift from repeated products does
 * not build up into scaling. rotate and conjugate give correct results only for unit quaternions.
 */
package com.dalretor.roleplayersdice.render;

import java.util.Random;

/**
 * A rotation, as a unit quaternion.
 */
public record Quat(float w, float x, float y, float z) {
    public static final Quat IDENTITY = new Quat(1, 0, 0, 0);

    public static Quat axisAngle(Vec3 axis, float radians) {
        var unit = axis.normalized();
        // A quaternion holds the half angle, so a turn of pi radians gives w = cos(pi/2) = 0 and a
        // vector part equal to the unit axis.
        float half = radians * 0.5F;
        float sin = (float) Math.sin(half);
        return new Quat((float) Math.cos(half), unit.x() * sin, unit.y() * sin, unit.z() * sin);
    }

    /** Composite rotation: {@code other} followed by this. */
    public Quat times(Quat other) {
        return new Quat(
                w * other.w - x * other.x - y * other.y - z * other.z,
                w * other.x + x * other.w + y * other.z - z * other.y,
                w * other.y - x * other.z + y * other.w + z * other.x,
                w * other.z + x * other.y - y * other.x + z * other.w).normalized();
    }

    /** Rotates a point. */
    public Vec3 rotate(Vec3 point) {
        var vector = new Vec3(x, y, z);
        // With t = 2(v × p), the result p + w·t + v × t equals q p q* for a unit quaternion,
        // without building the full product.
        var t = vector.cross(point).times(2);
        return point.plus(t.times(w)).plus(vector.cross(t));
    }

    public Quat normalized() {
        float length = (float) Math.sqrt(w * w + x * x + y * y + z * z);
        // A length below 1e-6 yields IDENTITY, so the division can never blow up.
        return length < 1.0E-6F ? IDENTITY : new Quat(w / length, x / length, y / length, z / length);
    }

    /** The rotation undone. */
    public Quat conjugate() {
        return new Quat(w, -x, -y, -z);
    }

    /** Spherical interpolation between two rotations. */
    public static Quat slerp(Quat from, Quat to, float t) {
        float dot = from.w * to.w + from.x * to.x + from.y * to.y + from.z * to.z;
        var end = to;
        // q and -q are the same rotation, so a negative dot is flipped to interpolate along the
        // shorter arc.
        if (dot < 0) {
            end = new Quat(-to.w, -to.x, -to.y, -to.z); // take the short way around
            dot = -dot;
        }
        if (dot > 0.9995F) { // near enough that the trigonometry would divide by zero
            return new Quat(
                    from.w + (end.w - from.w) * t,
                    from.x + (end.x - from.x) * t,
                    from.y + (end.y - from.y) * t,
                    from.z + (end.z - from.z) * t).normalized();
        }
        float angle = (float) Math.acos(dot);
        float sin = (float) Math.sin(angle);
        // At t = 0 the weights are a = 1 and b = 0, so the result is from; at t = 1 it is end.
        float a = (float) Math.sin((1 - t) * angle) / sin;
        float b = (float) Math.sin(t * angle) / sin;
        return new Quat(
                from.w * a + end.w * b,
                from.x * a + end.x * b,
                from.y * a + end.y * b,
                from.z * a + end.z * b).normalized();
    }

    /** The shortest rotation carrying one direction onto another. */
    public static Quat between(Vec3 from, Vec3 to) {
        var a = from.normalized();
        var b = to.normalized();
        float dot = a.dot(b);
        if (dot > 0.99999F) {
            return IDENTITY;
        }
        if (dot < -0.99999F) { // opposite: any perpendicular axis will do
            // The x axis is crossed with a unless a lies close to it, and then the y axis is used,
            // so the axis is never near zero.
            var axis = Math.abs(a.x()) < 0.9F ? new Vec3(1, 0, 0).cross(a) : new Vec3(0, 1, 0).cross(a);
            return axisAngle(axis, (float) Math.PI);
        }
        var axis = a.cross(b);
        // For a = (1,0,0) and b = (0,1,0), dot is 0 and the cross product is (0,0,1), giving
        // (1,0,0,1)/√2, a quarter turn about z.
        return new Quat(1 + dot, axis.x(), axis.y(), axis.z()).normalized();
    }

    /** A uniformly random rotation. */
    public static Quat random(Random random) {
        float u1 = random.nextFloat();
        float u2 = random.nextFloat();
        float u3 = random.nextFloat();
        // r1² + r2² = 1, so the four parts already form a unit quaternion before normalizing.
        float r1 = (float) Math.sqrt(1 - u1);
        float r2 = (float) Math.sqrt(u1);
        float t1 = (float) (Math.PI * 2 * u2);
        float t2 = (float) (Math.PI * 2 * u3);
        return new Quat(r2 * (float) Math.cos(t2), r1 * (float) Math.sin(t1), r1 * (float) Math.cos(t1),
                r2 * (float) Math.sin(t2)).normalized();
    }
}
