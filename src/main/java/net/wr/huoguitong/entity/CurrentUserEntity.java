/*
 * Declares an empty class with no fields or methods.
 */
package net.wr.huoguitong.entity;

public class CurrentUserEntity {
}
