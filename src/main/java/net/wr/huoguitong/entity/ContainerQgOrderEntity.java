/*
 * Serializable class that declares no fields or methods of its own.
 */
package net.wr.huoguitong.entity;

import java.io.Serializable;

public class ContainerQgOrderEntity implements Serializable{

}
