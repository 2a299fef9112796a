/*
 * An empty final class with no fields or methods.
 */
package cn.com.briririo.android;

public final class EmptyHolder
{
}
