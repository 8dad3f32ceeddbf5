package com.zenvitec.buzzad.benefit;

import android.content.Context;

import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper;
import com.zenvitec.bi.data.repository.app.AppInfoHolder;
import com.zenvitec.bi.data.repository.event.EventsDataRepository;
import com.zenvitec.bi.data.repository.event.local.EventsLocalRxDataSource;
import com.zenvitec.bi.data.repository.event.remote.EventsRemoteDataSource;
import com.zenvitec.bi.domain.EventsRepository;
import com.zenvitec.bi.entity.Event;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker;
import com.zenvitec.buzzlib.insight.internal.data.filter.EventFilter;
import com.zenvitec.buzzlib.insight.internal.data.source.event.local.EventsDao;
import com.zenvitec.buzzlib.insight.internal.data.source.event.local.EventsLocalDataSourceImpl;
import com.zenvitec.storage.BuzzDatabase;

import java.util.Collections;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * The SDK's BI events: each is stored on the device (SQLite) and the stored ones are sent to the
 * BI endpoint once a sync period, unless the families policy blocks it (EventsDataRepository).
 */
public class BenefitBI {
    private static volatile BenefitBI instance;

    BIFamiliesPolicyNetworkBlocker networkBlocker;
    private String appId;
    private EventsRepository repository;

    public static synchronized void init(Context context, String appId, BuzzAdBenefitBaseComponent component, Retrofit retrofit) {
        if (instance != null) {
            return;
        }
        BenefitBI bi = new BenefitBI();
        BenefitBI_MembersInjector.injectNetworkBlocker(bi, component.getBIFamiliesPolicyNetworkBlocker());
        bi.appId = appId;
        BuzzDatabase database = new BuzzDatabase(context, EventsDao.DATABASE_NAME, 1, Collections.singletonList(EventsDao.CREATE_TABLE));
        bi.repository = new EventsDataRepository(
                new EventsLocalRxDataSource(new EventsLocalDataSourceImpl(new EventsDao(database), new EventFilter())),
                new EventsRemoteDataSource(retrofit), new EventDataEntityMapper(), new AppInfoHolder(), appId, bi.networkBlocker);
        instance = bi;
    }

    public static void trackEvent(String unitId, String type, String name, Map<String, Object> attributes) {
        BenefitBI bi = instance;
        if (bi == null) {
            return;
        }
        bi.repository.saveEvent(new Event(bi.appId, unitId, type, name, attributes, System.currentTimeMillis()));
    }
}
