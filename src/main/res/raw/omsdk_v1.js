// Placeholder: the OM SDK script that the Covi player loads is not in the tree.
