package backend;

import static backend.BackendServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer.ApiCall;
import backend.BackendServer.ApiError;

/**
 * Stand-in for the dealer server's service booking endpoints (the app's MaintenanceService): the
 * maintenance due by the car's mileage and its works and prices (maintenance.json, by the car's
 * brand), tyre and other works, the centre's masters (masters.json), free times per month and day
 * from the centre's working hours less what is booked, and the bookings, which show as the car's
 * visit records and in its history until they are cancelled. Own code written from the app's
 * service interface and models, not a copy of anything.
 */
public final class MaintenanceApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final List<String> WEEK = Arrays.asList("Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс");

    /** The bookings of all users, the users who rated the app and the call-back requests. */
    public static class Bookings {
        public final List<ObjectNode> mRecords = new ArrayList<>();
        public final Set<String> mAssessed = new HashSet<>();
        public final List<JsonNode> mCallbacks = new ArrayList<>();
    }

    private MaintenanceApi() {
    }

    static void register(BackendServer server) {
        server.route("order/techService/getList", MaintenanceApi::getList);
        server.route("order/techService/getDetail", call -> types(call, car(call), regulation(call)));
        server.route("order/techService/findMaster", MaintenanceApi::findMaster);
        server.route("order/techService/getVariants", MaintenanceApi::variants);
        server.route("order/techService/getVariantsForTireFitting", MaintenanceApi::variants);
        server.route("order/techService/getVariantsForMonth", MaintenanceApi::month);
        server.route("order/techService/getVariantsForDay", call -> json().set("variants",
                times(call, freeSlots(call, date(call.text("date"))))));
        server.route("order/techService/sendOrder", MaintenanceApi::sendOrder);
        server.route("order/techService/deleteRecord", MaintenanceApi::deleteRecord);
        server.route("order/techService/getRecordDetail", MaintenanceApi::recordDetail);
        server.route("callFeedbackTo", call -> {
            CarsApi.centre(call, call.text("service_uid"));
            bookings(call).mCallbacks.add(((ObjectNode) call.body().deepCopy()).put("user_id", call.user().mId));
            return json();
        });
        server.route("order/techService/getStandartWorks", call -> works(call, car(call), "standard_works", null));
        server.route("order/techService/getWorkSpecification", MaintenanceApi::workSpecification);
        server.route("setAppAssessed", call -> {
            bookings(call).mAssessed.add(call.user().mId);
            return json();
        });
        server.route("order/techService/getTireFittingWorks", call -> works(call, car(call), "tire_works", null));
        server.route("order/techService/wheelsOnStorageStatus", MaintenanceApi::wheelsOnStorage);
        server.route("order/techService/getTireFittingWorksNew", call -> json()
                .<ObjectNode>set("fitting", works(call, car(call), "tire_works", "fitting"))
                .set("transfer", works(call, car(call), "tire_works", "transfer")));
    }

    private static Bookings bookings(ApiCall call) {
        return call.store().part(Bookings.class);
    }

    /** The signed-in user's booked visits. */
    static List<ObjectNode> records(ApiCall call) {
        List<ObjectNode> records = new ArrayList<>();
        for (ObjectNode record : bookings(call).mRecords) {
            if (record.path("user").asText().equals(call.user().mId)) {
                records.add(record);
            }
        }
        return records;
    }

    private static ObjectNode car(ApiCall call) {
        return CarsApi.car(call, "id", call.text("auto_uid"));
    }

    private static JsonNode data(ApiCall call) {
        return call.catalogue().get("maintenance");
    }

    /** All maintenance steps, and the one due: the first whose mileage the car has not passed. */
    private static JsonNode getList(ApiCall call) {
        int mileage = call.body().path("mileage").isNumber() ? call.body().path("mileage").asInt() : car(call).path("mileage").asInt();
        if (mileage < 0) {
            throw new ApiError(14, "Неверный пробег");
        }
        ObjectNode answer = json().put("mileage", mileage);
        ArrayNode list = answer.putArray("to");
        JsonNode regulations = data(call).path("regulations");
        for (int i = 0; i < regulations.size(); i++) {
            list.addObject().put("uid", String.format("to-%02d", i + 1)).put("name", regulations.get(i).asText());
        }
        int due = (mileage + data(call).path("interval_km").asInt() - 1) / data(call).path("interval_km").asInt();
        return answer.put("to_recommend", list.get(Math.max(0, Math.min(due, list.size()) - 1)).path("uid").asText());
    }

    /** The number of the maintenance step of the request's ts_uid ("to-03" is 3), 0 for none. */
    private static int regulation(ApiCall call) {
        String uid = call.text("ts_uid");
        if (uid.isEmpty()) {
            return 0;
        }
        int number = uid.matches("to-\\d+") ? Integer.parseInt(uid.substring(3)) : 0;
        if (number < 1 || number > data(call).path("regulations").size()) {
            throw new ApiError(5, "Неизвестное ТО: " + uid);
        }
        return number;
    }

    private static double factor(ApiCall call, JsonNode car) {
        return data(call).path("brand_factors").path(car.path("brand_id").asText()).asDouble(1);
    }

    /**
     * The standard and economy packages of maintenance step n: the operations due every k-th step,
     * at their prices for the car's brand (economy parts where an operation has them).
     */
    private static ObjectNode types(ApiCall call, JsonNode car, int n) {
        ObjectNode answer = json();
        boolean econom = false;
        for (String type : new String[] {"standart", "econom"}) {
            ArrayNode operations = BackendServer.JSON.createArrayNode();
            double total = 0;
            double hours = 0;
            for (JsonNode operation : data(call).path("operations")) {
                if (n % operation.path("every").asInt() == 0) {
                    double price = Math.round(operation.path(type.equals("econom") && operation.has("econom") ? "econom" : "standard")
                            .asDouble() * factor(call, car));
                    econom |= operation.has("econom");
                    total += price;
                    hours += operation.path("hours").asDouble();
                    operations.addObject().put("operation", operation.path("name").asText()).put("importance", 1).put("price", price);
                }
            }
            if (operations.isEmpty()) {
                throw new ApiError(12, "Цены на обслуживание не заполнены");
            }
            answer.putObject(type).put("uid", String.format("to-%02d-%s", n, type))
                    .put("name", type.equals("econom") ? "Эконом" : "Стандарт").put("total", total).put("hours", hours)
                    .set("description", operations);
        }
        return econom ? answer : answer.without("econom");
    }

    /** {uid, name} of the works of a list of maintenance.json, tyre works only for the car's wheels and of the kind asked. */
    private static ArrayNode works(ApiCall call, JsonNode car, String section, String kind) {
        ArrayNode list = BackendServer.JSON.createArrayNode();
        for (JsonNode work : data(call).path(section)) {
            if ((kind == null || kind.equals(work.path("kind").asText())) && (!work.has("radius") || !car.has("tire_radius")
                    || work.path("radius").asText().equals(car.path("tire_radius").asText()))) {
                ObjectNode item = list.addObject().put("uid", work.path("uid").asText()).put("name", work.path("name").asText());
                if (kind != null) {
                    item.put("radius", work.path("radius").asText());
                }
            }
        }
        return list;
    }

    /** The prices of a work at the centre: economy and standard, or one price, or none known. */
    private static JsonNode workSpecification(ApiCall call) {
        JsonNode car = car(call);
        JsonNode centre = CarsApi.centre(call, call.text("service_uid"));
        ObjectNode answer = json();
        answer.putArray("econom");
        answer.putArray("standart");
        answer.putArray("work");
        for (String section : new String[] {"standard_works", "tire_works"}) {
            for (JsonNode work : data(call).path(section)) {
                if (work.path("uid").asText().equals(call.text("work_uid"))) {
                    for (String[] price : new String[][] {{"econom", "econom"}, {"standard", "standart"}, {"price", "work"}}) {
                        if (work.has(price[0])) {
                            long total = Math.round(work.path(price[0]).asDouble() * factor(call, car));
                            ObjectNode spec = answer.withArray(price[1]).addObject().put("name", work.path("name").asText())
                                    .put("total", total).put("address", centre.path("city_name").asText() + ", " + centre.path("address").asText());
                            spec.putArray("goods");
                            spec.putArray("works").addObject().put("Количество", 1).put("Время", work.path("hours").asDouble(1))
                                    .put("Цена", total).put("Сумма", total).put("УидАвторабота", work.path("uid").asText());
                        }
                    }
                    return answer;
                }
            }
        }
        throw new ApiError(5, "Работа не найдена: " + call.text("work_uid"));
    }

    /** The centre's masters (active acceptance where it has any); the last one is the master of the car's latest visit booked there. */
    private static JsonNode findMaster(ApiCall call) {
        JsonNode car = car(call);
        ObjectNode answer = json();
        ArrayNode masters = answer.putArray("masters");
        for (JsonNode master : masters(call, call.text("service_id"))) {
            masters.addObject().put("uid", master.path("uid").asText()).put("name", master.path("name").asText());
        }
        answer.put("activeAcceptance", masters.size() > 0);
        for (ObjectNode record : records(call)) {
            for (JsonNode master : masters) {
                if (record.path("auto_uid").asText().equals(car.path("id").asText())
                        && record.path("master_uid").asText().equals(master.path("uid").asText())) {
                    answer.set("lastMaster", master);
                }
            }
        }
        return answer;
    }

    private static List<JsonNode> masters(ApiCall call, String serviceUid) {
        CarsApi.centre(call, serviceUid);
        List<JsonNode> masters = new ArrayList<>();
        for (JsonNode master : call.catalogue().get("masters")) {
            if (master.path("service_uid").asText().equals(serviceUid)) {
                masters.add(master);
            }
        }
        return masters;
    }

    /**
     * What the request books: the maintenance package (ts_uid, type_uid) and the works whose prices
     * it sends (standart_work, one JSON object keyed by work), with their operations, hours and total.
     */
    private static ObjectNode booked(ApiCall call, JsonNode car) {
        ObjectNode booked = json();
        ArrayNode operations = booked.putArray("description");
        double hours = 0;
        double total = 0;
        int n = regulation(call);
        if (n > 0) {
            JsonNode type = types(call, car, n).path(call.text("type_uid").endsWith("econom") ? "econom" : "standart");
            operations.addAll((ArrayNode) type.path("description"));
            hours = type.path("hours").asDouble();
            total = call.text("type_uid").isEmpty() ? 0 : type.path("total").asDouble();
            booked.put("name", data(call).path("regulations").get(n - 1).asText());
        }
        try (MappingIterator<JsonNode> works = BackendServer.JSON.readerFor(JsonNode.class).readValues(call.text("standart_work"))) {
            while (works.hasNext()) {
                for (JsonNode work : works.next()) {
                    operations.addObject().put("operation", work.path("name").asText()).put("importance", 1)
                            .put("price", work.path("total").asDouble());
                    total += work.path("total").asDouble();
                    for (JsonNode part : work.path("works")) {
                        hours += part.path("Время").asDouble();
                    }
                }
            }
        } catch (IOException e) {
            throw new ApiError(5, "Неверный список работ: " + e.getMessage());
        }
        return booked.put("hours", Math.max(1, (int) Math.ceil(hours))).put("total", total);
    }

    /** Opening and closing time of the centre on that day by its working_time ("Пн-Пт 09:00-20:00"), null when closed. */
    private static LocalTime[] openHours(JsonNode centre, LocalDate day) {
        int weekday = day.getDayOfWeek().getValue() - 1;
        for (JsonNode line : centre.path("working_time")) {
            String[] parts = line.asText().split(" ");
            String[] days = parts[0].split("-");
            String[] times = parts[1].split("-");
            int from = WEEK.indexOf(days[0]);
            int to = days.length > 1 ? WEEK.indexOf(days[1]) : from;
            if (parts[0].equals("Ежедневно") || weekday >= from && weekday <= to) {
                return new LocalTime[] {LocalTime.parse(times[0]), LocalTime.parse(times[1])};
            }
        }
        return null;
    }

    /** The masters the request may be booked with: the one it names, else any of the centre's. */
    private static List<String> candidates(ApiCall call) {
        List<String> candidates = new ArrayList<>();
        if (!call.text("master").isEmpty()) {
            candidates.add(call.text("master"));
        } else {
            for (JsonNode master : masters(call, call.text("service_uid"))) {
                candidates.add(master.path("uid").asText());
            }
        }
        return candidates;
    }

    /** The first candidate master with no visit booked at the centre in [start, end), or null. */
    private static String freeMaster(ApiCall call, List<String> candidates, LocalDateTime start, LocalDateTime end) {
        for (String master : candidates) {
            boolean free = true;
            for (ObjectNode record : bookings(call).mRecords) {
                free &= !(record.path("service_uid").asText().equals(call.text("service_uid"))
                        && record.path("master_uid").asText().equals(master)
                        && LocalDateTime.parse(record.path("from").asText(), Store.DATE_TIME).isBefore(end)
                        && LocalDateTime.parse(record.path("to").asText(), Store.DATE_TIME).isAfter(start));
            }
            if (free) {
                return master;
            }
        }
        return null;
    }

    /** Hourly start times of the day, still to come, when the request's works fit before closing and a master is free. */
    private static List<LocalDateTime> freeSlots(ApiCall call, LocalDate day) {
        int hours = booked(call, car(call)).path("hours").asInt();
        LocalTime[] open = openHours(CarsApi.centre(call, call.text("service_uid")), day);
        List<String> candidates = candidates(call);
        List<LocalDateTime> slots = new ArrayList<>();
        for (LocalDateTime start = open == null ? null : day.atTime(open[0]);
             start != null && !start.plusHours(hours).toLocalTime().isAfter(open[1]) && start.toLocalDate().equals(day);
             start = start.plusHours(1)) {
            if (start.isAfter(LocalDateTime.now()) && freeMaster(call, candidates, start, start.plusHours(hours)) != null) {
                slots.add(start);
            }
        }
        return slots;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException e) {
            throw new ApiError(13, "Неверная дата: " + text);
        }
    }

    /** {from, to} of each start time; none is error 27. */
    private static ArrayNode times(ApiCall call, List<LocalDateTime> slots) {
        if (slots.isEmpty()) {
            throw new ApiError(27, "Нет свободного времени для записи");
        }
        int hours = booked(call, car(call)).path("hours").asInt();
        ArrayNode times = BackendServer.JSON.createArrayNode();
        for (LocalDateTime start : slots) {
            times.addObject().put("from", start.format(SLOT)).put("to", start.plusHours(hours).format(SLOT));
        }
        return times;
    }

    /** The days of the month asked that still have a free time. */
    private static JsonNode month(ApiCall call) {
        LocalDate first;
        try {
            first = LocalDate.of(Integer.parseInt(call.text("year")), Integer.parseInt(call.text("month")), 1);
        } catch (RuntimeException e) {
            throw new ApiError(13, "Неверный месяц");
        }
        ObjectNode answer = json();
        ArrayNode days = answer.putArray("days");
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            if (!day.isBefore(LocalDate.now()) && !freeSlots(call, day).isEmpty()) {
                days.add(day.toString());
            }
        }
        if (days.isEmpty()) {
            throw new ApiError(27, "В этом месяце нет свободного времени");
        }
        return answer;
    }

    /**
     * The older booking screens, which ask from the current time on: the free times of the first day
     * from the one asked that has any (within 30 days), and the next day to ask for.
     */
    private static JsonNode variants(ApiCall call) {
        LocalDate day = date(call.text("date"));
        List<LocalDateTime> slots = freeSlots(call, day);
        for (int i = 0; i < 30 && slots.isEmpty(); i++) {
            day = day.plusDays(1);
            slots = freeSlots(call, day);
        }
        return json().put("next", day.plusDays(1).atStartOfDay().format(SLOT)).set("variants", times(call, slots));
    }

    /** Books the time if it is still free, with the master asked or the first free one. */
    private static JsonNode sendOrder(ApiCall call) {
        ObjectNode car = car(call);
        LocalDateTime start;
        try {
            start = date(call.text("date")).atTime(LocalTime.parse(call.text("time")));
        } catch (DateTimeParseException e) {
            throw new ApiError(13, "Неверное время: " + call.text("time"));
        }
        ObjectNode order = json();
        ObjectNode answer = json().set("order", order);
        if (!freeSlots(call, start.toLocalDate()).contains(start)) {
            order.put("success", false);
            return answer;
        }
        ObjectNode booked = booked(call, car);
        LocalDateTime end = start.plusHours(booked.path("hours").asInt());
        String master = freeMaster(call, candidates(call), start, end);
        String masterName = "";
        for (JsonNode known : masters(call, call.text("service_uid"))) {
            masterName = known.path("uid").asText().equals(master) ? known.path("name").asText() : masterName;
        }
        int id = call.store().nextId();
        bookings(call).mRecords.add(json().put("id", "rec-" + id).put("number", "З-" + id).put("user", call.user().mId)
                .put("auto_uid", car.path("id").asText()).put("service_uid", call.text("service_uid"))
                .put("master_uid", master).put("master", masterName)
                .put("from", start.format(Store.DATE_TIME)).put("to", end.format(Store.DATE_TIME))
                .put("name", booked.path("name").asText("Запись на сервис")).put("comment", call.text("other_work"))
                .set("detail", json().put("total", booked.path("total").asDouble()).set("description", booked.path("description"))));
        order.put("success", true).put("app_assessed", bookings(call).mAssessed.contains(call.user().mId));
        return answer;
    }

    /** The user's record of the request's record_id, else the error code given. */
    private static ObjectNode record(ApiCall call, int code) {
        for (ObjectNode record : records(call)) {
            if (record.path("id").asText().equals(call.text("record_id"))) {
                return record;
            }
        }
        throw new ApiError(code, "Запись не найдена: " + call.text("record_id"));
    }

    private static JsonNode recordDetail(ApiCall call) {
        ObjectNode record = record(call, 28);
        ObjectNode car = CarsApi.car(call, "id", record.path("auto_uid").asText()).deepCopy();
        car.remove(Arrays.asList("treatments", "records"));
        return json().set("record", json().put("id", record.path("id").asText()).put("from", record.path("from").asText())
                .put("to", record.path("to").asText()).put("name", record.path("name").asText())
                .put("master", record.path("master").asText(null)).<ObjectNode>set("auto", car)
                .<ObjectNode>set("service", CarsApi.centre(call, record.path("service_uid").asText()))
                .set("detail", record.path("detail")));
    }

    /** Cancels a visit that has not begun. */
    private static JsonNode deleteRecord(ApiCall call) {
        ObjectNode record = record(call, 8);
        if (!LocalDateTime.parse(record.path("from").asText(), Store.DATE_TIME).isAfter(LocalDateTime.now())) {
            throw new ApiError(6, "Визит уже начался, отменить запись нельзя");
        }
        bookings(call).mRecords.remove(record);
        return json();
    }

    /** "true" when one of the user's cars keeps its tyres at the centre (storage_id). */
    private static JsonNode wheelsOnStorage(ApiCall call) {
        if (!call.text("owner_id").equals(call.user().mId)) {
            throw new ApiError(11, "Пользователь не найден");
        }
        boolean stored = false;
        for (JsonNode car : CarsApi.cars(call)) {
            stored |= car.path("tires_stored_at").asText().equals(call.text("storage_id"));
        }
        return json().put("storage", String.valueOf(stored));
    }
}
