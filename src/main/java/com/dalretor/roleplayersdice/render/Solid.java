package com.dalretor.roleplayersdice.render;

import com.dalretor.roleplayersdice.config.DiceShape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The five Platonic solids the mod rolls, built from exact vertex coordinates.
 *
 * <p>Each solid is described by its vertices and its faces (each face being the index of its corner
 * vertices, in winding order). On top of the faces we keep, for every face, four vectors that
 * place one of the die's numbers on it:
 *
 * <ul>
 *   <li><b>normal</b>: perpendicular to the face, pointing out of it;</li>
 *   <li><b>center</b>: the middle of the face (the spot the number is painted on);</li>
 *   <li><b>up</b>: pointing from the middle of one edge toward the face's center;</li>
 *   <li><b>right</b>: perpendicular to both, completing a right handed frame.</li>
 * </ul>
 *
 * @param vertices  corner positions, all on the unit sphere, for face winding
 * @param faces     for each face, the indices of its corner vertices in winding order
 * @param normals   unit vector perpendicular to each face, pointing outward
 * @param centers   the center point of each face, the average of its corners
 * @param ups       for each face, the direction from the middle of its first edge to its center
 * @param rights    for each face, the direction to its right, a frame with {@code up} and {@code normal}
 * @param inradii   for each face, the distance from its center to the middle of its first edge
 */
public final class Solid {
    /**
     * Golden ratio, about 1.618. Together with 1 and its inverse it gives the exact corners of the
     * icosahedron and dodecahedron.
     */
    private static final float PHI = (1f + (float) Math.sqrt(5)) * 0.5f;
    /**
     * EnumMap is not thread safe, so every access goes through the synchronized method of.
     */
    private static final Map<DiceShape, Solid> CACHE = new EnumMap<>(DiceShape.class);

    private final Vec3[] vertices;
    private final int[][] faces;
    private final Vec3[] normals;
    private final Vec3[] centers;
    private final Vec3[] ups;
    private final Vec3[] rights;
    private final float[] inradii;

    private Solid(Vec3[] vertices, int[][] faces, Vec3[] normals, Vec3[] centers, Vec3[] ups,
            Vec3[] rights, float[] inradii) {
        this.vertices = vertices;
        this.faces = faces;
        this.normals = normals;
        this.centers = centers;
        this.ups = ups;
        this.rights = rights;
        this.inradii = inradii;
    }

    public int faceCount() {
        return faces.length;
    }

    /**
     * Returns the stored array itself, shared by every caller of the cached solid. Its indices run
     * counterclockwise as seen from outside.
     */
    public int[] face(int index) {
        return faces[index];
    }

    public Vec3 vertex(int index) {
        return vertices[index];
    }

    public Vec3 normal(int face) {
        return normals[face];
    }

    public Vec3 center(int face) {
        return centers[face];
    }

    public Vec3 up(int face) {
        return ups[face];
    }

    public Vec3 right(int face) {
        return rights[face];
    }

    /** Distance from the face's center to its nearest edge, measured along {@link #up}. */
    public float inradius(int face) {
        return inradii[face];
    }

    /** The (cached) solid for a {@link DiceShape}. Built once per shape. */
    public static synchronized Solid of(DiceShape shape) {
        return CACHE.computeIfAbsent(shape, Solid::build);
    }

    private static Solid build(DiceShape shape) {
        return switch (shape) {
            case D4 -> tetrahedron();
            case D6 -> cube();
            case D8 -> octahedron();
            case D12 -> dodecahedron();
            // Any shape other than the four above falls through to the icosahedron.
            default -> icosahedron();
        };
    }

    /** The tetrahedron, self-dual: each of its four faces points away from one of its own vertices. */
    private static Solid tetrahedron() {
        // Alternate corners of a cube. assemble normalizes them, so their length of about 1.73
        // does not matter.
        Vec3[] corners = {
                new Vec3(1, 1, 1), new Vec3(1, -1, -1),
                new Vec3(-1, 1, -1), new Vec3(-1, -1, 1)
        };
        Vec3[] away = new Vec3[corners.length];
        for (int i = 0; i < corners.length; i++) {
            // Against -v the other three corners score 1/3 and v itself scores -1, so the face
            // picked is exactly the one opposite v.
            away[i] = corners[i].times(-1f).normalized();
        }
        return assemble(corners, away, 3);
    }

    /** The cube, with one square face along each axis direction. */
    private static Solid cube() {
        List<Vec3> corners = new ArrayList<>();
        // Against an axis direction the four corners on that side score 0.577 and the rest -0.577,
        // so each face takes exactly its four.
        for (int x = -1; x <= 1; x += 2) {
            for (int y = -1; y <= 1; y += 2) {
                for (int z = -1; z <= 1; z += 2) {
                    corners.add(new Vec3(x, y, z));
                }
            }
        }
        Vec3[] away = {
                new Vec3(1, 0, 0), new Vec3(-1, 0, 0),
                new Vec3(0, 1, 0), new Vec3(0, -1, 0),
                new Vec3(0, 0, 1), new Vec3(0, 0, -1)
        };
        return assemble(corners.toArray(new Vec3[0]), away, 4);
    }

    /** The octahedron, with one triangular face toward each cube corner. */
    private static Solid octahedron() {
        Vec3[] corners = {
                new Vec3(1, 0, 0), new Vec3(-1, 0, 0), new Vec3(0, 1, 0),
                new Vec3(0, -1, 0), new Vec3(0, 0, 1), new Vec3(0, 0, -1)
        };
        List<Vec3> away = new ArrayList<>();
        // Each cube corner direction scores 0.577 against the three axis corners on its side and
        // -0.577 against the other three.
        for (int x = -1; x <= 1; x += 2) {
            for (int y = -1; y <= 1; y += 2) {
                for (int z = -1; z <= 1; z += 2) {
                    away.add(new Vec3(x, y, z).normalized());
                }
            }
        }
        return assemble(corners, away.toArray(new Vec3[0]), 3);
    }

    /** The dodecahedron, with pentagonal faces. */
    private static Solid dodecahedron() {
        // Each of the 12 faces points at an icosahedron corner and takes 5 of the 20 corners.
        return assemble(dodecahedronCorners(), icosahedronCorners(), 5);
    }

    /** The icosahedron, with triangular faces. */
    private static Solid icosahedron() {
        // Each of the 20 faces points at a dodecahedron corner and takes 3 of the 12 corners.
        return assemble(icosahedronCorners(), dodecahedronCorners(), 3);
    }

    /** The twelve icosahedron corners, also the face directions of the dodecahedron. */
    private static Vec3[] icosahedronCorners() {
        List<Vec3> points = new ArrayList<>();
        for (int a = -1; a <= 1; a += 2) {
            for (int b = -1; b <= 1; b += 2) {
                // Cyclic permutations of (0, ±1, ±φ). Normalizing puts all twelve on the unit
                // sphere.
                points.add(new Vec3(0, a * 1f, b * PHI).normalized());
                points.add(new Vec3(a * 1f, b * PHI, 0).normalized());
                points.add(new Vec3(a * PHI, 0, b * 1f).normalized());
            }
        }
        return points.toArray(new Vec3[0]);
    }

    /** The twenty dodecahedron corners, also the face directions of the icosahedron. */
    private static Vec3[] dodecahedronCorners() {
        List<Vec3> points = new ArrayList<>();
        for (int x = -1; x <= 1; x += 2) {
            for (int y = -1; y <= 1; y += 2) {
                for (int z = -1; z <= 1; z += 2) {
                    points.add(new Vec3(x, y, z).normalized());
                }
            }
        }
        // The other twelve corners combine 1/φ and φ, about 0.618 and 1.618.
        float inv = 1f / PHI;
        for (int a = -1; a <= 1; a += 2) {
            for (int b = -1; b <= 1; b += 2) {
                points.add(new Vec3(a * inv, 0, b * PHI).normalized());
                points.add(new Vec3(0, a * PHI, b * inv).normalized());
                points.add(new Vec3(a * PHI, b * inv, 0).normalized());
            }
        }
        return points.toArray(new Vec3[0]);
    }

    /**
     * Turns a set of corner points and face directions into a {@link Solid}: for each direction it
     * collects the {@code cornersPerFace} nearest corners (the face), orders them around the face,
     * and computes the face's center, in plane number direction and edge distance.
     *
     * @param rawCorners       all corner points of the solid
     * @param faceDirections   one direction per face
     * @param cornersPerFace   how many corners each face has (3, 4 or 5)
     */
    private static Solid assemble(Vec3[] rawCorners, Vec3[] faceDirections, int cornersPerFace) {
        Vec3[] corners = new Vec3[rawCorners.length];
        for (int i = 0; i < rawCorners.length; i++) {
            corners[i] = rawCorners[i].normalized();
        }
        int[][] faces = new int[faceDirections.length][];
        Vec3[] normals = new Vec3[faceDirections.length];
        Vec3[] centers = new Vec3[faceDirections.length];
        Vec3[] ups = new Vec3[faceDirections.length];
        Vec3[] rights = new Vec3[faceDirections.length];
        float[] inradii = new float[faceDirections.length];

        for (int f = 0; f < faceDirections.length; f++) {
            // Normalized so that the dot products below compare directions only.
            Vec3 direction = faceDirections[f].normalized();
            // The corners of this face are the cornersPerFace corners most in its direction.
            Integer[] order = new Integer[corners.length];
            for (int i = 0; i < corners.length; i++) {
                order[i] = i;
            }
            // Negated dots put the most aligned corners first. A face's corners must score
            // strictly above every other corner. On a tie at the cut, the stable sort on objects
            // would pick by index.
            Arrays.sort(order, (a, b) -> Double.compare(
                    -corners[a].dot(direction), -corners[b].dot(direction)));
            int[] face = new int[cornersPerFace];
            for (int i = 0; i < cornersPerFace; i++) {
                face[i] = order[i];
            }

            // Order the corners around the face so edges connect neighbours without crossing.
            Vec3 center = new Vec3(0, 0, 0);
            for (int index : face) {
                center = center.plus(corners[index]);
            }
            // This is the average of unit length corners, so it lies inside the sphere. For the
            // cube's +x face it is (0.577, 0, 0).
            center = center.times(1f / cornersPerFace);
            // This must run before up is taken, since face[0] and face[1] are only adjacent once
            // sorted.
            face = sortAroundRim(face, corners, direction, center);
            faces[f] = face;

            centers[f] = center;
            // The normal comes from the center, not from the face direction. For these regular
            // solids both point the same way.
            normals[f] = center.normalized();

            // "up" runs from the middle of one edge to the face center.
            Vec3 mid = corners[face[0]].plus(corners[face[1]]).times(0.5f);
            Vec3 edge = center.minus(mid);
            inradii[f] = edge.length();
            ups[f] = edge.normalized();
            // up × normal gives the right vector such that right × up = normal, so right, up and
            // normal act as x, y and z.
            rights[f] = ups[f].cross(normals[f]).normalized();
        }

        return new Solid(corners, faces, normals, centers, ups, rights, inradii);
    }

    /**
     * Sorts a face's corners by angle around the face's center, so the rim is traversed in order.
     * The angle is measured against {@code east}, a vector that lies in the face's plane,
     * and {@code north}, {@code east} turned a quarter way around the normal.
     */
    private static int[] sortAroundRim(int[] face, Vec3[] corners, Vec3 normal, Vec3 center) {
        // A seed almost parallel to the normal would make the cross product near zero. The 0.9 cut
        // keeps them apart.
        Vec3 seed = Math.abs(normal.x()) < 0.9f ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 east = seed.cross(normal).normalized();
        // east × north equals the normal, so a rising angle runs counterclockwise seen from
        // outside. This sets the winding of every face.
        Vec3 north = normal.cross(east).normalized();

        Integer[] order = new Integer[face.length];
        for (int i = 0; i < face.length; i++) {
            order[i] = face[i];
        }
        Arrays.sort(order, (p, q) -> {
            double ap = angleAround(corners[p].minus(center), east, north);
            double aq = angleAround(corners[q].minus(center), east, north);
            return Double.compare(ap, aq);
        });
        int[] sorted = new int[face.length];
        for (int i = 0; i < face.length; i++) {
            sorted[i] = order[i];
        }
        return sorted;
    }

    private static double angleAround(Vec3 offset, Vec3 east, Vec3 north) {
        // The result lies in -π to π. Where the rim starts does not matter, only the cyclic order.
        return Math.atan2(offset.dot(north), offset.dot(east));
    }
}
