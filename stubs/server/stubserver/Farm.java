// Stand-in for the game server (binary side): the 户部 farm (种植园) and picking other lords' crops.
// The player's six plots, of which 户部 at level L opens L + 1 (25361's 户部 rows, InternalAffairs);
// the seeds and care items of 25361 (InternalAffairs.SEEDS, CARE), held as their items 301, 302 and
// 311-313; crops that ripen 15 s (wheat) or 30 s (rice) after planting, yielding the seed's yield
// raised by the care given (care percent); three other lords with gardens; a daily pick count and
// limit; the plant log. The farm's money is 户部's 六部俸禄 (InternalAffairs.salaryStock).
// Every reply starts [byte result][UTF message]; a refusal has result -1 and nothing after the message.
// SLOT = [short seed, 0 none][int grow s][int s until ripe, 0 ripe][short yield left][short yield]
//   [byte care][int s until care 1 cools down][... care 2][... care 3].
// 25376 farm ← [] → [byte level][int level-up cooldown s][int 0][int 六部俸禄][byte picks today]
//   [byte pick limit][UTF head of 户部][byte n], n × [byte plot][short seed][if seed > 0: the rest of
//   SLOT], [byte n], n × [short care item][short held], [byte n], n × [short seed][short held].
// 25377 plant ← [byte seed][byte 0 an own seed / 1 buy it][byte plot] → [int 六部俸禄][byte plot] SLOT
//   [short seed][int held]. The plot must be open and empty, 户部's level at least the seed's.
// 25378 lords ← [byte 0] → 3 × ([byte n], n × [long id][UTF name][byte crops I picked]
//   [byte crops planted]): all lords, friends, lords who picked my crops (these lords pick none).
// 25379 garden ← [long lord] → [long lord][byte level][byte pick limit][byte n], n × [byte plot]
//   [short seed][if seed > 0: the rest of SLOT, [byte 1 picked by me]].
// 25380 pick ← [byte plot][long owner] → [long owner][int 六部俸禄][byte plot] SLOT. The own id
//   harvests a ripe crop (its yield left goes to 六部俸禄); a lord's id picks a tenth of the yield of
//   a ripe crop, once a crop, while more than half is left, up to the daily limit.
// 25381 log ← [] → [byte n], n × [long lord][byte type][UTF name][UTF text], newest first; type 2
//   I picked, 3 harvest, 4 plant, 5 care.
// 25382 care ← [byte plot][byte care item][byte 0 an own item / 1 price in 六部俸禄 / 2 price in
//   元宝 (item 399) / 3 second price in 六部俸禄] → [int 六部俸禄][byte plot] SLOT [short care item]
//   [short held] RECORD (InternalAffairs). A growing crop under 100 care whose care of the item's
//   list has cooled down; the care adds the item's effect and cools down for the item's seconds.
package stubserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Farm
{
	static final int PLOTS = 6;
	static final int PICK_LIMIT = 3;
	static final int LOG_SIZE = 20;
	static final String[] LORDS = {"曹子建", "司马仲达", "诸葛孔明"};
	static final int FRIENDS = 2;

	/** The stand-in of the server started last (one a run), for the tests. */
	public static Farm registered;

	public static class Crop
	{
		public int seed;
		public long ripeAt;
		public int care;
		public int yield;
		public int left;
		/** When each of the three cares cools down, ms. */
		public final long[] cooled = new long[3];
		public final Set<Long> pickers = new HashSet<Long>();
	}

	public static class Garden
	{
		public long id;
		public String name;
		public int level;
		public final Crop[] plots = new Crop[PLOTS];
	}

	final State state;
	final InternalAffairs affairs;
	long roleId = -1;
	long day;
	public int picksToday;
	/** The player's plots, a crop or null each. */
	public Crop[] plots = new Crop[PLOTS];
	public final List<Garden> lords = new ArrayList<Garden>();
	/** {lord, type, name, text}, newest first. */
	final LinkedList<Object[]> log = new LinkedList<Object[]>();

	Farm(State state, InternalAffairs affairs)
	{
		this.state = state;
		this.affairs = affairs;
	}

	static void register(GameServer server)
	{
		final Farm farm = new Farm(server.state, InternalAffairs.registered);
		registered = farm;
		server.on((short)25376, (session, in, out) -> farm.info(out));
		server.on((short)25377, (session, in, out) -> farm.plant(in.readByte(), in.readByte(), in.readByte(), out));
		server.on((short)25378, (session, in, out) -> farm.lords(out));
		server.on((short)25379, (session, in, out) -> farm.garden(in.readLong(), out));
		server.on((short)25380, (session, in, out) -> farm.pick(in.readByte(), in.readLong(), out));
		server.on((short)25381, (session, in, out) -> farm.log(out));
		server.on((short)25382, (session, in, out) -> farm.care(in.readByte(), in.readByte(), in.readByte(), out));
	}

	/** Starts the signed-in role's farm anew at its next request. */
	public void reset()
	{
		roleId = -1;
	}

	/** Seconds a seed grows. */
	static int grow(int seed)
	{
		return 15 * seed;
	}

	static Object[] seed(int id)
	{
		for (Object[] seed : InternalAffairs.SEEDS)
			if ((Integer)seed[0] == id)
				return seed;
		return null;
	}

	static Object[] careItem(int id)
	{
		for (Object[] care : InternalAffairs.CARE)
			if ((Integer)care[0] == id)
				return care;
		return null;
	}

	static Crop crop(int seed, long ripeAt)
	{
		Crop crop = new Crop();
		crop.seed = seed;
		crop.ripeAt = ripeAt;
		crop.yield = crop.left = (Integer)seed(seed)[2];
		return crop;
	}

	/** A new role holds one wheat seed and one 化肥; each lord has ripe, growing and empty plots. */
	void ready()
	{
		affairs.ready();
		long now = System.currentTimeMillis();
		if (roleId != state.roleId)
		{
			roleId = state.roleId;
			day = -1;
			log.clear();
			plots = new Crop[PLOTS];
			lords.clear();
			state.items.put(301, 1);
			state.items.put(302, 0);
			state.items.put(311, 1);
			state.items.put(312, 0);
			state.items.put(313, 0);
			for (int i = 0; i < LORDS.length; i++)
			{
				Garden lord = new Garden();
				lord.id = 90001 + i;
				lord.name = LORDS[i];
				lord.level = 3 + i % 2;
				for (int plot = 0; plot < lord.level; plot++)
					lord.plots[plot] = crop(1 + plot % 2, plot % 3 == 2 ? now + 600000 : now - 1000);
				lords.add(lord);
			}
		}
		if (day != now / 86400000L)
		{
			day = now / 86400000L;
			picksToday = 0;
		}
	}

	InternalAffairs.Department department()
	{
		return affairs.departments[InternalAffairs.TYPE_B - 1];
	}

	static int seconds(long ms)
	{
		return (int)Math.max(0, (ms + 999) / 1000);
	}

	static void writeSlot(Crop crop, boolean whole, long now, DataOutputStream out) throws IOException
	{
		out.writeShort(crop == null ? 0 : crop.seed);
		if (crop == null && !whole)
			return;
		out.writeInt(crop == null ? 0 : grow(crop.seed));
		out.writeInt(crop == null ? 0 : seconds(crop.ripeAt - now));
		out.writeShort(crop == null ? 0 : crop.left);
		out.writeShort(crop == null ? 0 : crop.yield);
		out.writeByte(crop == null ? 0 : crop.care);
		for (int i = 0; i < 3; i++)
			out.writeInt(crop == null ? 0 : seconds(crop.cooled[i] - now));
	}

	void note(long lord, int type, String name, String text)
	{
		log.addFirst(new Object[] {lord, type, name, text});
		if (log.size() > LOG_SIZE)
			log.removeLast();
	}

	int held(int item)
	{
		Integer held = state.items.get(item);
		return held == null ? 0 : held;
	}

	void info(DataOutputStream out) throws IOException
	{
		ready();
		long now = System.currentTimeMillis();
		InternalAffairs.Department department = department();
		InternalAffairs.Officer head = affairs.officer(department.head);
		InternalAffairs.refuse(out, 0, "");
		out.writeByte(department.level);
		out.writeInt(seconds(department.cooldownEnd - now));
		out.writeInt(0);
		out.writeInt(affairs.salaryStock);
		out.writeByte(picksToday);
		out.writeByte(PICK_LIMIT);
		out.writeUTF(head == null ? "" : head.name);
		out.writeByte(PLOTS);
		for (int plot = 0; plot < PLOTS; plot++)
		{
			out.writeByte(plot);
			writeSlot(plots[plot], false, now, out);
		}
		out.writeByte(InternalAffairs.CARE.length);
		for (Object[] care : InternalAffairs.CARE)
		{
			out.writeShort((Integer)care[0]);
			out.writeShort(held((Integer)care[9]));
		}
		out.writeByte(InternalAffairs.SEEDS.length);
		for (Object[] seed : InternalAffairs.SEEDS)
		{
			out.writeShort((Integer)seed[0]);
			out.writeShort(held((Integer)seed[5]));
		}
	}

	void plant(int id, int kind, int plot, DataOutputStream out) throws IOException
	{
		ready();
		Object[] seed = seed(id);
		int level = department().level;
		// 户部's level n opens n + 1 plots and the seed with id n (25361's 户部 rows)
		if (seed == null || plot < 0 || plot > level || plot >= PLOTS)
			InternalAffairs.refuse(out, -1, "不能在这块地种植");
		else if (plots[plot] != null)
			InternalAffairs.refuse(out, -1, "这块地已有作物");
		else if (id > level)
			InternalAffairs.refuse(out, -1, "户部等级不足");
		else if (kind == 0 && held((Integer)seed[5]) < 1)
			InternalAffairs.refuse(out, -1, "没有" + seed[1]);
		else if (kind != 0 && affairs.salaryStock < (Integer)seed[4])
			InternalAffairs.refuse(out, -1, "六部俸禄不足");
		else
		{
			if (kind == 0)
				state.items.put((Integer)seed[5], held((Integer)seed[5]) - 1);
			else
				affairs.salaryStock -= (Integer)seed[4];
			long now = System.currentTimeMillis();
			plots[plot] = crop(id, now + grow(id) * 1000L);
			note(roleId, 4, state.roleName, "种下" + seed[1]);
			InternalAffairs.refuse(out, 0, "种下" + seed[1]);
			out.writeInt(affairs.salaryStock);
			out.writeByte(plot);
			writeSlot(plots[plot], true, now, out);
			out.writeShort(id);
			out.writeInt(held((Integer)seed[5]));
		}
	}

	Garden lord(long id)
	{
		for (Garden lord : lords)
			if (lord.id == id)
				return lord;
		return null;
	}

	void lords(DataOutputStream out) throws IOException
	{
		ready();
		InternalAffairs.refuse(out, 0, "");
		for (int count : new int[] {lords.size(), FRIENDS, 0})
		{
			out.writeByte(count);
			for (Garden lord : lords.subList(0, count))
			{
				int picked = 0, planted = 0;
				for (Crop crop : lord.plots)
					if (crop != null)
					{
						planted++;
						picked += crop.pickers.contains(roleId) ? 1 : 0;
					}
				out.writeLong(lord.id);
				out.writeUTF(lord.name);
				out.writeByte(picked);
				out.writeByte(planted);
			}
		}
	}

	void garden(long id, DataOutputStream out) throws IOException
	{
		ready();
		Garden lord = lord(id);
		if (lord == null)
		{
			InternalAffairs.refuse(out, -1, "没有这位君主");
			return;
		}
		long now = System.currentTimeMillis();
		InternalAffairs.refuse(out, 0, "");
		out.writeLong(lord.id);
		out.writeByte(lord.level);
		out.writeByte(PICK_LIMIT);
		out.writeByte(PLOTS);
		for (int plot = 0; plot < PLOTS; plot++)
		{
			Crop crop = lord.plots[plot];
			out.writeByte(plot);
			writeSlot(crop, false, now, out);
			if (crop != null)
				out.writeByte(crop.pickers.contains(roleId) ? 1 : 0);
		}
	}

	void pick(int plot, long owner, DataOutputStream out) throws IOException
	{
		ready();
		long now = System.currentTimeMillis();
		Garden lord = lord(owner);
		Crop[] garden = owner == roleId ? plots : lord == null ? null : lord.plots;
		Crop crop = garden == null || plot < 0 || plot >= PLOTS ? null : garden[plot];
		if (garden == null)
			InternalAffairs.refuse(out, -1, "没有这位君主");
		else if (lord != null && picksToday >= PICK_LIMIT)
			InternalAffairs.refuse(out, -1, "今日采摘次数已用完");
		else if (crop == null || crop.ripeAt > now)
			InternalAffairs.refuse(out, -1, "这块地没有成熟的作物");
		else if (crop.pickers.contains(roleId))
			InternalAffairs.refuse(out, -1, "这株作物已采摘过");
		else if (lord != null && crop.left * 2 <= crop.yield)
			InternalAffairs.refuse(out, -1, "所剩不多，留给主人吧");
		else
		{
			String name = (String)seed(crop.seed)[1];
			int amount = lord == null ? crop.left : Math.max(1, crop.yield / 10);
			affairs.salaryStock += amount;
			if (lord == null)
			{
				garden[plot] = null;
				note(roleId, 3, state.roleName, "收获" + name + amount + "株");
			}
			else
			{
				crop.left -= amount;
				crop.pickers.add(roleId);
				picksToday++;
				note(owner, 2, lord.name, "采摘了" + name + amount + "株");
			}
			InternalAffairs.refuse(out, 0, (lord == null ? "收获" : "采摘") + amount + "株");
			out.writeLong(owner);
			out.writeInt(affairs.salaryStock);
			out.writeByte(plot);
			writeSlot(garden[plot], true, now, out);
		}
	}

	void log(DataOutputStream out) throws IOException
	{
		ready();
		InternalAffairs.refuse(out, 0, "");
		out.writeByte(log.size());
		for (Object[] entry : log)
		{
			out.writeLong((Long)entry[0]);
			out.writeByte((Integer)entry[1]);
			out.writeUTF((String)entry[2]);
			out.writeUTF((String)entry[3]);
		}
	}

	void care(int plot, int id, int option, DataOutputStream out) throws IOException
	{
		ready();
		long now = System.currentTimeMillis();
		Object[] care = careItem(id);
		Crop crop = plot < 0 || plot >= PLOTS ? null : plots[plot];
		int list = care == null ? 0 : (Integer)care[2];
		int item = care == null ? 0 : (Integer)care[9];
		int price = care == null ? 0 : option == 3 ? (Integer)care[8] : (Integer)care[7];
		int currency = care == null ? 0 : (Integer)care[6];
		if (crop == null || crop.ripeAt <= now || care == null)
			InternalAffairs.refuse(out, -1, "没有生长中的作物");
		else if (crop.care >= 100)
			InternalAffairs.refuse(out, -1, "已照料充足");
		else if (crop.cooled[list - 1] > now)
			InternalAffairs.refuse(out, -1, "照料冷却中");
		else if (option == 0 ? held(item) < 1 : option == 1 ? currency != 1 : currency != 2 || option > 3)
			InternalAffairs.refuse(out, -1, option == 0 ? "没有" + care[1] : "不能这样支付");
		else if (option == 2 ? held(399) < price : option > 0 && affairs.salaryStock < price)
			InternalAffairs.refuse(out, -1, option == 2 ? "元宝不足" : "六部俸禄不足");
		else
		{
			if (option == 0)
				state.items.put(item, held(item) - 1);
			else if (option == 2)
				state.items.put(399, held(399) - price);
			else
				affairs.salaryStock -= price;
			crop.care = Math.min(100, crop.care + (Integer)care[3]);
			crop.yield = crop.left = (Integer)seed(crop.seed)[2] * (100 + crop.care) / 100;
			crop.cooled[list - 1] = now + (Integer)care[4] * 1000L;
			String name = (String)seed(crop.seed)[1];
			note(roleId, 5, state.roleName, "为" + name + "使用" + care[1]);
			InternalAffairs.refuse(out, 0, name + "照料度升至" + crop.care);
			out.writeInt(affairs.salaryStock);
			out.writeByte(plot);
			writeSlot(crop, true, now, out);
			out.writeShort(id);
			out.writeShort(held(item));
			affairs.writeRecord(out);
		}
	}
}
