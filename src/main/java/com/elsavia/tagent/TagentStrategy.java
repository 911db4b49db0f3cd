package com.elsavia.tagent;

/**
 * The caller's strategy for the agent; it holds no rules of its own.
 */
public class TagentStrategy {
}
