package unnamed;

/** How BufferCopyConfig copies vertex buffers: in the VM, with plain array copies. */
public class CopyStrategy {
}
