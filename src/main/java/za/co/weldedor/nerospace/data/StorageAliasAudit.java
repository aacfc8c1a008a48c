package za.co.weldedor.nerospace.data;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * The decision behind the storage-alias audit: whether the storage-alias remap
 * actually landed its handler in the target class, and whether all parts of the
 * remap applied.
 */
public final class StorageAliasAudit {

    private StorageAliasAudit() {}

    /**
     * @param target the class the alias handler is expected in
     * @param handler the merged-member name of the handler
     * @return {@code true} once a method matching {@code handler} exists in {@code target}
     * AND is called from another method of the same class
     */
    public static boolean landed(final ClassNode target, final String handler) {
        // Anything short of definitive evidence returns false.
        if (target == null || target.methods == null || handler == null || handler.isEmpty()) {
            return false;
        }
        // Both a matching name and a call site are required. A handler that exists but is never
        // invoked counts as not landed.
        for (final MethodNode candidate : target.methods) {
            if (isHandler(candidate.name, handler) && isCalled(target, candidate)) {
                return true;
            }
        }
        return false;
    }

    /** Merged-member rule: merged members end in {@code $suffix}, direct members match verbatim. */
    static boolean isHandler(final String merged, final String handler) {
        if (merged == null) {
            return false;
        }
        // For handler onLoad, both onLoad and prefix$onLoad match, but myonLoad does not.
        return merged.equals(handler) || merged.endsWith("$" + handler);
    }

    private static boolean isCalled(final ClassNode target, final MethodNode handler) {
        for (final MethodNode caller : target.methods) {
            // The handler itself is skipped, so self-recursion alone is not evidence that it is
            // called.
            if (caller == handler || caller.instructions == null) {
                continue;
            }
            for (AbstractInsnNode insn = caller.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                // Owner, name and descriptor must all match. An overload with another descriptor,
                // or a call into another class, does not count.
                if (insn instanceof MethodInsnNode call
                        && call.owner.equals(target.name)
                        && call.name.equals(handler.name)
                        && call.desc.equals(handler.desc)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The single completeness rule: the remap is complete only when holder-by-key,
     * holder-by-id and value-by-id all applied.
     */
    public static boolean complete(final boolean holderByKey, final boolean holderById, final boolean valueById) {
        return holderByKey && holderById && valueById;
    }

    /** Null when complete; otherwise the operator-facing WARN body. */
    public static String warning(final boolean holderByKey, final boolean holderById, final boolean valueById) {
        if (complete(holderByKey, holderById, valueById)) {
            return null;
        }
        // Each flag is printed so the log shows which part of the remap failed.
        return "[Nerospace] Storage-alias remap did not fully apply (holder-by-key="
                + holderByKey + ", holder-by-id=" + holderById + ", value-by-id=" + valueById
                + "). Old nerospace storage blocks will not load as nerolandcore blocks until they are replaced.";
    }
}
