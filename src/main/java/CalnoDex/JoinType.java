/*
 * Lists the join kinds, with NONE meaning no join.
 */
package CalnoDex;

public enum JoinType {
    LEFT,
    RIGHT,
    FULL,
    INNER,
    CROSS,
    NATURAL,
    COMMA,
    LEFT_SEMI,
    LEFT_ANTI,
    NONE
}
