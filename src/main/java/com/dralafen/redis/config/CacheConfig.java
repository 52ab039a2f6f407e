/*
 * Holds every setting of one cache instance as a plain bean with no defaults or validation, so
 * unset numbers stay 0, objects stay null and flags stay false. CachePoolFactory reads the
 * connection and pool fields to build the Jedis pool. CacheHandlerFactory reads key and
 * cacheHandlers to create each instance's handlers.
 */
package com.dralafen.redis.config;

import java.util.Set;

import redis.clients.jedis.HostAndPort;

/**
 * The settings of one cache instance.
 */
public class CacheConfig {

    /**
     * Numeric instance type. CacheType.get maps 1 to SINGLE and 2 to SENTINEL, and throws
     * IllegalArgumentException for any other code.
     */
    private int type;
    /**
     * Instance key: CacheHandlerFactory files the instance's handlers under it, and bean names
     * such as <key>CacheFactory begin with it.
     */
    private String key;
    /**
     * hostName and port are used only by the direct pool; a sentinel pool finds its master through
     * sentinelSet instead.
     */
    private String hostName;
    private int port;
    /**
     * The database index is passed to both kinds of pool, so every connection taken from the pool
     * works in that database.
     */
    private int database;
    /**
     * CachePoolFactory passes a null or blank value to Jedis as no password.
     */
    private String password;
    /**
     * Handed to Jedis as its timeout, in milliseconds.
     */
    private int timeout;
    private int pipelineThreadMax;
    /**
     * maxActive becomes the pool's maxTotal, the cap on open connections; maxIdle and minIdle
     * bound the idle connections.
     */
    private int maxActive;
    private int maxIdle;
    private int minIdle;
    private long maxWaitMillis;
    private int maxQPS;
    /**
     * Comma-separated, fully qualified class names, each of which needs a no-argument constructor;
     * a blank value means no handlers.
     */
    private String cacheHandlers;
    private String sentinelMasterName;
    /**
     * Sentinel addresses given as host:port strings, used together with sentinelMasterName only
     * when the type is SENTINEL.
     */
    private Set<String> sentinelSet;
    private String masterOrSlave;
    private String slaveOf;
    private Set<HostAndPort> clusterNodes;
    private String codisProxyPath;
    private String codisZookeeper;
    /**
     * The three test flags go straight into the pool config and make it validate connections on
     * borrow, on return or while idle.
     */
    private boolean testOnBorrow;
    private boolean testOnReturn;
    private boolean testWhileIdle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getDatabase() {
        return database;
    }

    public void setDatabase(int database) {
        this.database = database;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPipelineThreadMax(int pipelineThreadMax) {
        this.pipelineThreadMax = pipelineThreadMax;
    }

    public int getMaxActive() {
        return maxActive;
    }

    public void setMaxActive(int maxActive) {
        this.maxActive = maxActive;
    }

    public int getMaxIdle() {
        return maxIdle;
    }

    public void setMaxIdle(int maxIdle) {
        this.maxIdle = maxIdle;
    }

    public int getMinIdle() {
        return minIdle;
    }

    public void setMinIdle(int minIdle) {
        this.minIdle = minIdle;
    }

    public long getMaxWaitMillis() {
        return maxWaitMillis;
    }

    public void setMaxWaitMillis(long maxWaitMillis) {
        this.maxWaitMillis = maxWaitMillis;
    }

    public void setMaxQPS(int maxQPS) {
        this.maxQPS = maxQPS;
    }

    public String getCacheHandlers() {
        return cacheHandlers;
    }

    public void setCacheHandlers(String cacheHandlers) {
        this.cacheHandlers = cacheHandlers;
    }

    public String getSentinelMasterName() {
        return sentinelMasterName;
    }

    public void setSentinelMasterName(String sentinelMasterName) {
        this.sentinelMasterName = sentinelMasterName;
    }

    public Set<String> getSentinelSet() {
        return sentinelSet;
    }

    public void setSentinelSet(Set<String> sentinelSet) {
        this.sentinelSet = sentinelSet;
    }

    public void setMasterOrSlave(String masterOrSlave) {
        this.masterOrSlave = masterOrSlave;
    }

    public void setSlaveOf(String slaveOf) {
        this.slaveOf = slaveOf;
    }

    public void setClusterNodes(Set<HostAndPort> clusterNodes) {
        this.clusterNodes = clusterNodes;
    }

    public void setCodisProxyPath(String codisProxyPath) {
        this.codisProxyPath = codisProxyPath;
    }

    public void setCodisZookeeper(String codisZookeeper) {
        this.codisZookeeper = codisZookeeper;
    }

    public boolean isTestOnBorrow() {
        return testOnBorrow;
    }

    public void setTestOnBorrow(boolean testOnBorrow) {
        this.testOnBorrow = testOnBorrow;
    }

    public boolean isTestOnReturn() {
        return testOnReturn;
    }

    public void setTestOnReturn(boolean testOnReturn) {
        this.testOnReturn = testOnReturn;
    }

    public boolean isTestWhileIdle() {
        return testWhileIdle;
    }

    public void setTestWhileIdle(boolean testWhileIdle) {
        this.testWhileIdle = testWhileIdle;
    }
}
