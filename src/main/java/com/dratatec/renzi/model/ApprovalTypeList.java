package com.dratatec.renzi.model;

/**
 * An approval type of IndexApproveData. No caller reads a field of it.
 */
public class ApprovalTypeList {
}
