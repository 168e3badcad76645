/*
 * Keeps one process-wide set of reporter objects.
 */
package com.bosch.softtec.cloud.client.service;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registry of reporter instances.
 * 
 */
public final class ReporterRegistry {
   private static Logger log = LoggerFactory.getLogger("Reporter");
   /**
    * Backed by a ConcurrentHashMap, so threads can add and remove without locking; duplicates
    * collapse into one entry.
    */
   public static Set<Object> reporters = Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());
}
