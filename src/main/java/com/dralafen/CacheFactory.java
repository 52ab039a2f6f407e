/*
 * Gathers the fifteen service objects of one cache instance behind a single reference, so code
 * that needs several of them can be handed one object. Every field is private and final and is set
 * exactly once by the constructor, so the services a CacheFactory holds cannot change after it is
 * built. The constructor does no checks: whatever references it receives, null included, are
 * stored as they are.
 */
package com.dralafen;

import com.dralafen.service.IBloomFilterService;
import com.dralafen.service.IExpireGeoValueService;
import com.dralafen.service.IExpireHashService;
import com.dralafen.service.IExpireListService;
import com.dralafen.service.IExpireSetService;
import com.dralafen.service.IExpireSortSetService;
import com.dralafen.service.IExpireStringService;
import com.dralafen.service.IGeoValueService;
import com.dralafen.service.IHashService;
import com.dralafen.service.IInternalService;
import com.dralafen.service.IListService;
import com.dralafen.service.ILockService;
import com.dralafen.service.ISetService;
import com.dralafen.service.ISortSetService;
import com.dralafen.service.IStringService;

/**
 * Holds the services of one cache instance, registered as &lt;key&gt;CacheFactory. The constructor
 * takes them in the order of CacheBootConfig's service bean names.
 */
public class CacheFactory {

    /**
     * The fields follow the constructor's parameter order one to one, so a service added in one
     * place must be added in the same position in the other.
     */
    private final ILockService lockService;
    private final IStringService stringService;
    private final IListService listService;
    private final IHashService hashService;
    private final ISetService setService;
    private final ISortSetService sortSetService;
    private final IGeoValueService geoValueService;
    private final IExpireStringService expireStringService;
    private final IExpireListService expireListService;
    private final IExpireHashService expireHashService;
    private final IExpireSetService expireSetService;
    private final IExpireSortSetService expireSortSetService;
    private final IExpireGeoValueService expireGeoValueService;
    private final IInternalService internalService;
    private final IBloomFilterService bloomFilterService;

    /**
     * Each parameter has its own interface type, so passing a service in the wrong position fails
     * at compile time rather than at run time.
     */
    public CacheFactory(ILockService lockService, IStringService stringService, IListService listService,
        IHashService hashService, ISetService setService, ISortSetService sortSetService,
        IGeoValueService geoValueService, IExpireStringService expireStringService,
        IExpireListService expireListService, IExpireHashService expireHashService,
        IExpireSetService expireSetService, IExpireSortSetService expireSortSetService,
        IExpireGeoValueService expireGeoValueService, IInternalService internalService,
        IBloomFilterService bloomFilterService) {
        // Plain assignments with no copying or validation: each field points at the very object
        // the caller passed.
        this.lockService = lockService;
        this.stringService = stringService;
        this.listService = listService;
        this.hashService = hashService;
        this.setService = setService;
        this.sortSetService = sortSetService;
        this.geoValueService = geoValueService;
        this.expireStringService = expireStringService;
        this.expireListService = expireListService;
        this.expireHashService = expireHashService;
        this.expireSetService = expireSetService;
        this.expireSortSetService = expireSortSetService;
        this.expireGeoValueService = expireGeoValueService;
        this.internalService = internalService;
        this.bloomFilterService = bloomFilterService;
    }
}
