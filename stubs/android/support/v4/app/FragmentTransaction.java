// Replacement for the support library's FragmentTransaction (not on Maven Central): a set of adds,
// replaces and removes that its FragmentManager carries out together after commit, and undoes when it
// is popped off the back stack.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
	private static final int ADD = 1, REPLACE = 2, REMOVE = 3;

	private static final class Op {
		final int cmd;
		final Fragment fragment;
		final ArrayList<Fragment> removed = new ArrayList<Fragment>();

		Op(int cmd, Fragment fragment) {
			this.cmd = cmd;
			this.fragment = fragment;
		}
	}

	private final FragmentManager manager;
	private final ArrayList<Op> ops = new ArrayList<Op>();
	boolean addToBackStack;

	FragmentTransaction(FragmentManager manager) {
		this.manager = manager;
	}

	private FragmentTransaction op(int cmd, int containerId, Fragment fragment, String tag) {
		if (cmd != REMOVE) {
			fragment.containerId = containerId;
			fragment.tag = tag;
		}
		ops.add(new Op(cmd, fragment));
		return this;
	}

	/** Adds a fragment without a view in the activity's layout, found again by its tag. */
	public FragmentTransaction add(Fragment fragment, String tag) {
		return op(ADD, 0, fragment, tag);
	}

	public FragmentTransaction add(int containerId, Fragment fragment) {
		return op(ADD, containerId, fragment, null);
	}

	/** Removes the fragments in the container and adds the given one there. */
	public FragmentTransaction replace(int containerId, Fragment fragment) {
		return op(REPLACE, containerId, fragment, null);
	}

	public FragmentTransaction remove(Fragment fragment) {
		return op(REMOVE, 0, fragment, null);
	}

	/** Keeps the transaction so that going back undoes it; the fragments it removes are kept. */
	public FragmentTransaction addToBackStack(String name) {
		// The name is not kept.
		addToBackStack = true;
		return this;
	}

	/** Carries the transaction out after the current message, or at the latest when the activity starts. */
	public void commit() {
		manager.enqueue(this);
	}

	void run() {
		for (Op op : ops) {
			if (op.cmd == REPLACE) {
				for (Fragment old : manager.inContainer(op.fragment.containerId)) {
					manager.removeFragment(old, addToBackStack);
					op.removed.add(old);
				}
			}
			if (op.cmd == REMOVE) {
				manager.removeFragment(op.fragment, addToBackStack);
			} else {
				manager.addFragment(op.fragment);
			}
		}
	}

	void undo() {
		for (int i = ops.size() - 1; i >= 0; i--) {
			Op op = ops.get(i);
			if (op.cmd == REMOVE) {
				manager.addFragment(op.fragment);
			} else {
				manager.removeFragment(op.fragment, false);
			}
			for (Fragment old : op.removed) {
				manager.addFragment(old);
			}
		}
	}
}
