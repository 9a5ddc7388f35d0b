/*
 * Hands out one shared instance of each feature repository. Each is created on first request and
 * then kept in a static field for the life of the process. Most repositories are built around a
 * Retrofit service proxy made from ApiFactory's Retrofit instance. The chat repository also
 * receives ApiFactory's web socket factory, and the database repository is built from an Android
 * Context instead of a service. The constructor is private, so callers reach repositories only
 * through the static provide methods.
 */
package com.melritix.mytts.repository;

import android.content.Context;

import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.api.WebSocketFactory;
import com.melritix.mytts.repository.appraisal.AppraisalRepository;
import com.melritix.mytts.repository.appraisal.AppraisalService;
import com.melritix.mytts.repository.bodyrepair.BodyRepairRepository;
import com.melritix.mytts.repository.bodyrepair.BodyRepairService;
import com.melritix.mytts.repository.carfin.CarfinRepository;
import com.melritix.mytts.repository.carfin.CarfinService;
import com.melritix.mytts.repository.cars.CarsRepository;
import com.melritix.mytts.repository.cars.CarsService;
import com.melritix.mytts.repository.carshowcase.CarShowcaseRepository;
import com.melritix.mytts.repository.carshowcase.CarShowcaseService;
import com.melritix.mytts.repository.chat.ChatRepository;
import com.melritix.mytts.repository.chat.ChatService;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.repository.garage.GarageRepository;
import com.melritix.mytts.repository.garage.GarageService;
import com.melritix.mytts.repository.maintenance.MaintenanceRepository;
import com.melritix.mytts.repository.maintenance.MaintenanceService;
import com.melritix.mytts.repository.newcarshowcase.NewCarShowcaseRepository;
import com.melritix.mytts.repository.newcarshowcase.NewCarShowcaseService;
import com.melritix.mytts.repository.payment.PaymentRepository;
import com.melritix.mytts.repository.payment.PaymentService;
import com.melritix.mytts.repository.poll.PollsRepository;
import com.melritix.mytts.repository.poll.PollsService;
import com.melritix.mytts.repository.promotions.PromotionsRepository;
import com.melritix.mytts.repository.promotions.PromotionsService;
import com.melritix.mytts.repository.servicecenters.ServiceCentersRepository;
import com.melritix.mytts.repository.servicecenters.ServiceCentersService;
import com.melritix.mytts.repository.servicehistory.ServiceHistoryRepository;
import com.melritix.mytts.repository.servicehistory.ServicesHistoryService;
import com.melritix.mytts.repository.tires.TiresRepository;
import com.melritix.mytts.repository.tires.TiresService;
import com.melritix.mytts.repository.user.UserRepository;
import com.melritix.mytts.repository.user.UserService;
import com.melritix.mytts.repository.valuationcar.ValuationCarRepository;
import com.melritix.mytts.repository.valuationcar.ValuationCarService;

public final class RepositoryProvider {
    /**
     * Cached repositories, one per provide method. Each stays null until its provide method first
     * runs and is never reset here, so every later call returns the same object.
     */
    private static UserRepository sUserRepository;
    private static ServiceHistoryRepository sServiceHistoryRepository;
    private static ServiceCentersRepository sServiceCentersRepository;
    private static CarsRepository sCarsRepository;
    private static BodyRepairRepository sBodyRepairRepository;
    private static MaintenanceRepository sMaintenanceRepository;
    private static DatabaseRepository sDatabaseRepository;
    private static ValuationCarRepository sValuationCarRepository;
    private static CarShowcaseRepository sCarShowcaseRepository;
    private static ChatRepository sChatRepository;
    private static PromotionsRepository sPromotionsRepository;
    private static PaymentRepository sPaymentRepository;
    private static TiresRepository sTiresRepository;
    private static CarfinRepository sCarfinRepository;
    private static PollsRepository sPollsRepository;
    private static NewCarShowcaseRepository sNewCarShowcaseRepository;
    private static AppraisalRepository sAppraisalRepository;
    private static GarageRepository sGarageRepository;

    /**
     * Private so no instance is created; the class is only a holder of static factories.
     */
    private RepositoryProvider() {
    }

    /**
     * Turns a Retrofit service interface into a working implementation with Retrofit.create, which
     * returns a proxy whose methods perform the HTTP calls declared by the interface annotations.
     * The Retrofit instance is fetched from ApiFactory on each call. Every caller here calls this
     * only inside its null check, so each service type is created once.
     */
    private static <T> T getServiceInstance(final Class<T> clazz) {
        return ApiFactory.getRetrofitInstance().create(clazz);
    }

    /**
     * Supplies the web socket factory that provideChatRepository passes to ChatRepository
     * alongside its REST service.
     */
    private static WebSocketFactory getWebSocketInstance() {
        return ApiFactory.getWebSocketFactoryInstance();
    }

    /**
     * Lazy creation: the first call builds the UserService proxy and the repository. Any later
     * call skips the block and returns the cached instance, so all callers share one repository
     * and one service proxy.
     */
    public static UserRepository provideUserRepository() {
        if (sUserRepository == null) {
            UserService service = getServiceInstance(UserService.class);
            sUserRepository = new UserRepository(service);
        }
        return sUserRepository;
    }

    public static ServiceHistoryRepository provideServiceHistoryRepository() {
        if (sServiceHistoryRepository == null) {
            ServicesHistoryService service = getServiceInstance(ServicesHistoryService.class);
            sServiceHistoryRepository = new ServiceHistoryRepository(service);
        }
        return sServiceHistoryRepository;
    }

    public static ServiceCentersRepository provideServiceCentersRepository() {
        if (sServiceCentersRepository == null) {
            final ServiceCentersService serviceCentersService =
                    getServiceInstance(ServiceCentersService.class);
            sServiceCentersRepository = new ServiceCentersRepository(serviceCentersService);
        }
        return sServiceCentersRepository;
    }

    /**
     * Same lazy pattern; the cars service is created only when the repository does not exist yet,
     * so a failure inside getServiceInstance leaves the field null and the next call tries again.
     */
    public static CarsRepository provideCarsRepository() {
        if (sCarsRepository == null) {
            final CarsService carsService = getServiceInstance(CarsService.class);
            sCarsRepository = new CarsRepository(carsService);
        }
        return sCarsRepository;
    }

    public static BodyRepairRepository provideBodyRepairRepository() {
        if (sBodyRepairRepository == null) {
            final BodyRepairService bodyRepairService = getServiceInstance(BodyRepairService.class);
            sBodyRepairRepository = new BodyRepairRepository(bodyRepairService);
        }
        return sBodyRepairRepository;
    }
    public static MaintenanceRepository provideMaintenanceRepository() {
        if (sMaintenanceRepository == null) {
            final MaintenanceService maintenanceService = getServiceInstance(MaintenanceService.class);
            sMaintenanceRepository = new MaintenanceRepository(maintenanceService);
        }
        return sMaintenanceRepository;
    }

    /**
     * Unlike the other methods, this one takes a Context and needs no network service. The context
     * is used only on the first call. Once the repository exists the argument is ignored, so a
     * later call with a different Context still returns the instance built from the first one.
     */
    public static DatabaseRepository provideDatabaseRepository(Context context) {
        if (sDatabaseRepository == null) {
            sDatabaseRepository = new DatabaseRepository(context);
        }
        return sDatabaseRepository;
    }
    public static ValuationCarRepository provideValuationCarRepository() {
        if (sValuationCarRepository == null) {
            final ValuationCarService valuationCarService = getServiceInstance(ValuationCarService.class);
            sValuationCarRepository = new ValuationCarRepository(valuationCarService);
        }
        return sValuationCarRepository;
    }


    public static CarShowcaseRepository provideCarShowcaseRepository() {
        if (sCarShowcaseRepository == null) {
            final CarShowcaseService carShowcaseService = getServiceInstance(CarShowcaseService.class);
            sCarShowcaseRepository= new CarShowcaseRepository(carShowcaseService);
        }
        return sCarShowcaseRepository;
    }
    /**
     * Has its own cache field and service type, apart from provideCarShowcaseRepository, so the
     * two showcase repositories are separate objects with separate service proxies.
     */
    public static NewCarShowcaseRepository provideNewCarShowcaseRepository() {
        if (sNewCarShowcaseRepository == null) {
            final NewCarShowcaseService newCarShowcaseService = getServiceInstance(NewCarShowcaseService.class);
            sNewCarShowcaseRepository= new NewCarShowcaseRepository(newCarShowcaseService);
        }
        return sNewCarShowcaseRepository;
    }


    /**
     * The only repository here given two collaborators: the REST ChatService proxy and the
     * WebSocketFactory returned by getWebSocketInstance. Both are fetched inside the null check,
     * so the factory instance is captured once, when the repository is first built.
     */
    public static ChatRepository provideChatRepository() {
        if (sChatRepository== null) {
            final ChatService chatService = getServiceInstance(ChatService.class);
            sChatRepository= new ChatRepository(chatService,getWebSocketInstance());
        }
        return sChatRepository;
    }



    public static PromotionsRepository providePromotionsRepository() {
        if (sPromotionsRepository== null) {
            final PromotionsService promotionsService = getServiceInstance(PromotionsService.class);
            sPromotionsRepository= new PromotionsRepository(promotionsService);
        }
        return sPromotionsRepository;
    }

    public static PaymentRepository providePaymentRepository() {
        if (sPaymentRepository == null) {
            final PaymentService paymentService = getServiceInstance(PaymentService.class);
            sPaymentRepository = new PaymentRepository(paymentService);
        }
        return sPaymentRepository;
    }

    public static TiresRepository provideTiresRepository() {
        if (sTiresRepository == null) {
            final TiresService tiresService = getServiceInstance(TiresService.class);
            sTiresRepository = new TiresRepository(tiresService);
        }
        return sTiresRepository;
    }

    public static CarfinRepository provideCarfinRepository() {
        if (sCarfinRepository == null) {
            final CarfinService carfinService = getServiceInstance(CarfinService.class);
            sCarfinRepository = new CarfinRepository(carfinService);
        }
        return sCarfinRepository;
    }

    public static PollsRepository providePollsRepository() {
        if (sPollsRepository == null) {
            final PollsService pollsService = getServiceInstance(PollsService.class);
            sPollsRepository = new PollsRepository(pollsService);
        }
        return sPollsRepository;
    }

    public static AppraisalRepository provideAppraisalRepository() {
        if (sAppraisalRepository == null) {
            final AppraisalService appraisalService = getServiceInstance(AppraisalService.class);
            sAppraisalRepository = new AppraisalRepository(appraisalService);
        }
        return sAppraisalRepository;
    }

    /**
     * Follows the same lazy pattern; the local variable holds the GarageService proxy that becomes
     * the repository's only dependency.
     */
    public static GarageRepository provideGarageRepository() {
        if (sGarageRepository == null) {
            final GarageService garageinService = getServiceInstance(GarageService.class);
            sGarageRepository = new GarageRepository(garageinService);
        }
        return sGarageRepository;
    }
}
