package com.dratatec.renzi.model;

/**
 * Body of FeedbackMessage. No caller builds one.
 */
public class FeedBackModel {
}
