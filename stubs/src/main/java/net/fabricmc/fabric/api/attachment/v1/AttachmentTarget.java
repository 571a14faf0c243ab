// Stand-in for Fabric API's AttachmentTarget.
package net.fabricmc.fabric.api.attachment.v1;

/**
 * Fabric's getAttached is absent here.
 */
public interface AttachmentTarget {
    <A> A removeAttached(AttachmentType<A> type);

    boolean hasAttached(AttachmentType<?> type);

    <A> A setAttached(AttachmentType<A> type, A value);

    <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue);
}
